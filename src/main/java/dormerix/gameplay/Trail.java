package dormerix.gameplay;

/**
 * The car's trail, made anew at the start of each race. Nothing is recorded in it yet.
 */
public final class Trail {
}
