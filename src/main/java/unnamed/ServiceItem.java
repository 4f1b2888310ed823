package unnamed;

// One service a ServiceProvider offers.
public class ServiceItem {
}
