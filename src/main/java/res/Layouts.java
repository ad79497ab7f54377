package res;

/**
 * The floating window layout. Static but not final: read from R.
 */
public abstract class Layouts {
    public static int layout_float_view = R.layout.layout_float_view;
}
