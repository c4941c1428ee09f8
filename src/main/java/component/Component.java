/*
 * Two lifecycle calls every component implements: initialize to set up, destroy to release.
 */
package component;

/**
 * A part of the service keeper.
 */
public interface Component {
    void initialize();

    void destroy();
}
