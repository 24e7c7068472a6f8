/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package cyrilin.a_zchallenge;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.a_zchallenge.permission.C2D_MESSAGE";
    }
}
