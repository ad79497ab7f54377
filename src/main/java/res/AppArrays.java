package res;

/**
 * Array resources. Static but not final: numeric ids as linked (src/main/stable-ids.txt).
 */
public abstract class AppArrays {
    public static int exam_score_level = 2130903040;
}
