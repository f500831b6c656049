package anim;

/**
 * Springs for the rows of an apps list; only named as a return type.
 */
public class SpringAnimationHandler {
}
