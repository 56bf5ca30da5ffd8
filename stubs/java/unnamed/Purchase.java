package unnamed;

/**
 * Stand-in for the billing service's purchase (stubs/, see README). The stand-in makes none.
 */
public class Purchase {
}
