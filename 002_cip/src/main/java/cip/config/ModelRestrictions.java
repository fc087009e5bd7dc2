package cip.config;

/**
 * Button types of the server's button template that this phone model cannot offer. This model
 * has no such restriction: every query answers false.
 */
public final class ModelRestrictions {
    private ModelRestrictions() {
    }

    public static boolean restrictsButtonType1() {
        return false;
    }

    public static boolean restrictsButtonType3() {
        return false;
    }

    public static boolean restrictsButtonType4() {
        return false;
    }

    /**
     * One answer covers the six codes 192 to 197 together. Code 198 has its own query.
     */
    public static boolean restrictsButtonTypes192To197() {
        return false;
    }

    public static boolean restrictsButtonType198() {
        return false;
    }
}
