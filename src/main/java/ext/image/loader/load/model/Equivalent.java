package ext.image.loader.load.model;

/**
 * A model that decides itself which other objects load the same thing.
 */
public interface Equivalent {
    boolean isEquivalentTo(Object other);
}
