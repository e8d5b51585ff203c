// Stand-in for HERE's transit backend client (outside code that no registry serves): park-and-ride parameters of a route request (minified).
package d.b.b.a.a;

public class j_2 {
}
