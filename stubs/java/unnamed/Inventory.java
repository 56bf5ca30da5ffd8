package unnamed;

/**
 * Stand-in for the billing service's inventory (stubs/, see README): it holds no purchase.
 */
public class Inventory {
}
