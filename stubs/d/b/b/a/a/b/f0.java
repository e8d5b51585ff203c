// Stand-in for HERE's transit backend client (outside code that no registry serves): a point in degrees (minified).
package d.b.b.a.a.b;

public class f0 {
    public final double a;
    public final double b;

    public f0(double latitude, double longitude) {
        this.a = latitude;
        this.b = longitude;
    }
}
