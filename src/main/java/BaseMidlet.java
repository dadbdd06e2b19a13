/*
 * Abstract MIDlet subclass that adds no members; concrete subclasses must supply the MIDlet
 * lifecycle methods.
 */
import javax.microedition.midlet.MIDlet;

public abstract class BaseMidlet extends MIDlet
{
}
