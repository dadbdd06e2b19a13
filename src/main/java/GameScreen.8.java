import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameScreen extends SplashScreen implements Runnable {

	public boolean running = true;
	public static int state = 0;
	private static int animTimer;
	public static int timer;
	public static Vector dialogs;
	public static Image background = null;
	public static boolean flagI = true;
	public static int offsetX;
	public int cursorX = 160;
	private boolean hidden;
	private boolean active = true;
	private boolean dirty;
	public static int savedState;

	public int countB;
	public int cursor;
	public static boolean soundOn;
	public static int countF;
	public byte[] bytesA = {0, 0, 0, 0, 0};
	private int answer = 0;
	

	/**
	 * Without a stored record, bytesA keeps its in-memory value.
	 */
	private void loadSms() {
		byte[] record;
		if ((record = readWriteRecord(true, null, "sms")) != null) {
			bytesA = record;
		}
	}

	public final void saveSms() {
		try {
			readWriteRecord(false, bytesA, "sms");
			for (int i=0; i<bytesA.length; i++)
				System.out.println(bytesA[i]);
		} catch (Exception e) {}
	}

	
	
	/**
	 * Ignored while a prompt is open, so savedState and active stay as they are during
	 * confirmation.
	 */
	public final void hideNotify() {
		if (!confirming) {
			hidden = true;
			active  = false;
			savedState = state;
		}
	}

	
	// Reads record 1 of the store when read is true; otherwise replaces the store's content with data.
	private static byte[] readWriteRecord(boolean read, byte[] data, String storeName) {
        // Stays null on a read of an empty or missing store and whenever an RMS call throws, since
        // every exception is swallowed.
        byte[] result = null;
        // A write with null data returns before deleting, leaving the old record in place.
        if (data == null && !read) 
            return null;
        // A write deletes the store first, so the open below normally finds it empty and takes the
        // addRecord path; setRecord is reached only if the delete failed.
        if (!read) {
            try 
                { RecordStore.deleteRecordStore(storeName); } 
            catch (Exception e) {}
        }
        try {
        	RecordStore store;
            if ((store = RecordStore.openRecordStore(storeName, true)).getNumRecords() == 0) {
                if (!read) 
                    store.addRecord(data, 0, data.length);
            } else if (read) 
                result = store.getRecord(1);
            else 
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        } 
        catch (Exception e) {}
        return result;
    }

	
	private static void loadScores() {
        RecordStore store = null;
        String[] names;
        if ((names = RecordStore.listRecordStores()) != null) {
            try 
                { store = RecordStore.openRecordStore("scores", false); } 
            catch (RecordStoreFullException e1) 
                { e1.printStackTrace(); } 
            catch (RecordStoreNotFoundException e1) 
                { e1.printStackTrace(); } 
            catch (RecordStoreException e1) 
                { e1.printStackTrace(); }
            try {
                // Field order and types must match saveScores exactly: int stage2, boolean
                // musicOn, then one boolean per unlocked entry (4 + 1 + 5 = 10 bytes with five
                // entries).
                ByteArrayInputStream bytesIn = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream dataIn = new DataInputStream(bytesIn);
                stage2 = dataIn.readInt();
                musicOn = dataIn.readBoolean();
                for (byte i=0; i<unlocked.length; i++) 
                    unlocked[i] = dataIn.readBoolean();
                dataIn.close();
                bytesIn.close();
            } catch (RecordStoreNotOpenException e2) 
                 { e2.printStackTrace(); }
             catch (InvalidRecordIDException e2) 
                 { e2.printStackTrace(); } 
             catch (RecordStoreException e2) 
                 	{ e2.printStackTrace(); }
              catch (IOException e2) 
                 	{ e2.printStackTrace(); }
            finally {
                try 
                    { if (store != null) store.closeRecordStore(); } 
                catch (RecordStoreNotOpenException e3) {} 
                catch (RecordStoreException e3) {}
            }
        }
    }

	private static void saveScores() {
        RecordStore store = null;
        // Deleting and recreating the store keeps exactly one record, so addRecord below yields
        // record 1, which loadScores reads.
        try 
            { RecordStore.deleteRecordStore("scores"); } 
        catch (RecordStoreNotFoundException e1) 
            { e1.printStackTrace(); } 
        catch (RecordStoreException e1) 
            { e1.printStackTrace(); }
        try 
            { store = RecordStore.openRecordStore("scores", true); } 
        catch (RecordStoreFullException e1) 
            { e1.printStackTrace(); } 
        catch (RecordStoreNotFoundException e1) 
            { e1.printStackTrace(); } 
        catch (RecordStoreException e1) 
            { e1.printStackTrace(); }
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);
        try {
            // Write order is the layout loadScores reads back; changing or reordering a field
            // breaks existing saved data.
            dataOut.writeInt(stage2);
            dataOut.writeBoolean(musicOn);
            for (byte i=0; i<unlocked.length; i++)
                dataOut.writeBoolean(unlocked[i]);
        } catch (IOException e1) 
            { e1.printStackTrace(); }
        try 
            { dataOut.flush(); } 
        catch (IOException e1) 
            { e1.printStackTrace(); }
        byte[] bytes = bytesOut.toByteArray();
        try 
            { store.addRecord(bytes, 0, bytes.length); } 
        catch (RecordStoreNotOpenException e) 
            { e.printStackTrace(); } 
        catch (RecordStoreFullException e) 
            { e.printStackTrace(); } 
        catch (RecordStoreException e) 
            { e.printStackTrace(); }
        try {
            dataOut.close();
            bytesOut.close();
        } catch (IOException e2) 
            { e2.printStackTrace(); }
        finally {
            try 
                { if (store != null) store.closeRecordStore(); } 
            catch (RecordStoreNotOpenException e3) {} 
            catch (RecordStoreException e3) {}
        }
    }
	
	
	
	private void loadSelectButton() {
        // stage2 must be 1..4 because bytesA[stage2 - 1] indexes only the first four bytes;
        // bytesA[4] is tested separately.
        if ((stage2 < 1) || (stage2 > 4)) return;
        if ((bytesA[4] < 4) && (bytesA[stage2 - 1] < 2)) 
            if ((stage2 == 1) ? (confirmed) : (stage2 > 1))
            {
                confirming = true;
                answer = 0;
                // The image is created only once and reused on later prompts.
                if (cursorImage == null)
                {
                    try 
                        { cursorImage = Image.createImage("/selectButton.png"); } 
                    catch (IOException ioe) 
                        { ioe.printStackTrace(); }
                }
            }
    }
	
	public final void run() {
		while (running) {
			long time = System.currentTimeMillis();
			if (active) {
				switch (state) {
				case 0:
					
					if (step()) 
						state = 1;
					break;
				case 1:
					releaseImages();
					break;
				case 3:

					countB = 0;
					dialogs.removeAllElements();
					releaseStageImages();
					updateStage();

					// Leaves state 3 only when dirty is set and timer is exactly 30.
					if ((dirty) && (timer == 30)) {
						state = 4;
						timer = 0;
					}
					break;
				case 4:
					releaseMenuImages();
					break;
				case 5:
					// While a prompt is open the stage is not advanced, so loadSelectButton does
					// not reset answer again.
					if (confirming)
						break;
		            loadSelectButton();
		            releaseStageImages();
			        applyDirection();
		            updateFrame();
		            startSpriteMove();
					break;
				case 7:
					for (byte i=0; i<sprites.length; i++)
						sprites[i] = null;
					break;
				case 8:
					for (byte i=0; i<sprites.length; i++)
						sprites[i] = null;
					break;
				case 9:
					TileMap.needsRedraw = true;
					updateFrame();
					stepSpriteMove();
					break;
				default:
					break;
				}
			}

			System.gc();

			long timeSleep;
			// Pads each pass to about 100 ms (about 10 per second): work taking 35 ms sleeps 65
			// ms; work over 100 ms skips the sleep.
			if ((timeSleep = 100 - (System.currentTimeMillis() - time)) > 0) {
				try {
					Thread.sleep(timeSleep);
				} catch (InterruptedException ioe) {
					ioe.printStackTrace();
				}
			}
			repaint();
			serviceRepaints();
			// Quits only after the final repaint of the pass in which running was cleared.
			if (!running) 
				midlet.quit();
		}
	}
	public Image cursorImage;
	public static int countA;
	public static int stage2 = 7;
	public static boolean confirmed = false;
	private boolean confirming = false;
	
	private boolean choice = false;
	public C_MIDlet midlet;
	public static Entity sprites[] = new Entity[4];
	public int countC = -1;

	public static boolean unlocked[] = {
		true, false, false, false, false
	};

	public static boolean paused = false;
	public static boolean musicOn = true;
}
