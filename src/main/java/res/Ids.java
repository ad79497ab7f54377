package res;

/**
 * Shared view ids. Static but not final: read from R.
 */
public abstract class Ids {
    public static int icon = R.id.icon;
}
