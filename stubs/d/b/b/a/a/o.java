// Stand-in for HERE's transit backend client (outside code that no registry serves): the reader of an answer
// (minified); h() reads a departure board, g() routes.
package d.b.b.a.a;

import d.b.b.a.a.b.d_2;
import d.b.b.a.a.b.s;
import transitclient.ResponseParser;

public class o<T, R> extends ResponseParser<T, R> {
    private o(Class<T> resultType) {
        super(resultType);
    }

    public static o<d_2, t> h() {
        return new o<>(d_2.class);
    }

    public static <R extends m_2> o<s, R> g() {
        return new o<>(s.class);
    }
}
