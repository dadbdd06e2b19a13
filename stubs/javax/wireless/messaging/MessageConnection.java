/*
 * Stand-in for the Wireless Messaging API (javax.wireless.messaging), which no registry reached
 * here serves. Only the types and members the game calls; the connection itself comes from
 * Connector.open("sms://..."), which MicroEmulator refuses: every purchase answers unpaid here.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection
{
	String TEXT_MESSAGE = "text";

	Message newMessage( String type );

	void send( Message msg ) throws IOException;
}
