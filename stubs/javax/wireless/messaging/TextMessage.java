/*
 * Stand-in for the Wireless Messaging API (javax.wireless.messaging), which no registry reached
 * here serves: a message whose body is text.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message
{
	void setPayloadText( String data );
}
