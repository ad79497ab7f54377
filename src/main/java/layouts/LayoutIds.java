package layouts;

import com.galralor.derek.score.R;

/**
 * The log-in layout. Static but not final: read from R.
 */
public abstract class LayoutIds {
    public static int activity_login = R.layout.activity_login;
}
