package unnamed;

/**
 * Stand-in: the base of the settings stores (VolumeSettings). Nothing calls a member of it.
 */
public abstract class Settings2 {
}
