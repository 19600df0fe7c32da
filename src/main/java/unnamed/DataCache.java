package unnamed;

/**
 * Stand-in: the name under which ORTIMc6App hands out the study management; the same class as
 * StudienverwaltungService, which ImportActivity holds it as.
 */
public class DataCache extends StudienverwaltungService {
}
