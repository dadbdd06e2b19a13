/*
 * Stand-in for the Wireless Messaging API (javax.wireless.messaging), which no registry reached
 * here serves: a message that a MessageConnection sends.
 */
package javax.wireless.messaging;

public interface Message
{
}
