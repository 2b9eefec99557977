package d.o.a.l.a;

import java.util.Set;

/**
 * Stand-in for Matisse's selection spec (library not served here): one shared spec, e_2.b_2.a,
 * that the caller fills before starting MatisseActivity. MatisseActivity uses a (the mime types),
 * d_4 (the theme) and g (how many images may be picked); the rest are kept as set.
 */
public class e_2 {
    public Set<d.o.a.a_2> a;
    public boolean b;
    public boolean c;
    public int d_4;
    public int e;
    public boolean f;
    public int g = 1;
    public int h;
    public int i;
    public Object j;
    public boolean k;
    public d.o.a.l.a.b_2 l;
    public int m;
    public int n;
    public float o;
    public d.o.a.j.b.a_2 p;
    public boolean q;
    public boolean s;
    public boolean t;
    public int u;
    public d.o.a.m.a_2 v;

    /** Holder of the shared spec. */
    public static final class b_2 {
        public static final e_2 a = new e_2();
    }
}
