/*
 * Keeps the saved game state as a lazily created singleton backed by one record in an RMS record
 * store. The constructor opens the store and either reads record 1 into the fields or, on an empty
 * store, writes the defaults as a new record. Every setter changes one field and at once rewrites
 * the whole record through saveRecord, which serializes all fields in a fixed order that the
 * constructor reads back in the same order. List values are held as comma-terminated strings of
 * integers, turned into fixed-size int arrays by the getters and rebuilt by the setters. Failures
 * are logged through Screen.log rather than thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameConfig
{	
	/**
	 * Changing this name makes the game open, and on first use create, a different store, so
	 * earlier saves are not read.
	 */
	private String storeName           = "ZCZWGAMECONFIG";
	private static RecordStore recordStore    = null;
	private static GameConfig instance;
	/**
	 * Saved with the record; isValid reports true only when this is 1, and saveRecord sets it to 1
	 * when updating a record while it is 0.
	 */
	private int      valid             = 0;
	private int      level             = 0;
	private int      coins             = 0;
	private int      node              = 0;
	private int      keys              = 0;
	private int      gun               = 0;
	/**
	 * Each list string has a comma after every entry; its entry count should not exceed the
	 * matching size field, which sizes the array its getter fills.
	 */
	private String   unlockedGuns      = "1,0,0,0,";
	/**
	 * Size fields are not saved; they only fix the length of the arrays the getters build.
	 */
	private int      unlockedGunSlots  = 4;
	private int      slotCount         = 3;
	private String   inventory         = "2,0,0,0,0,0,0,0,0,0,0,0,";
	private int      inventorySize     = 12;
	private String   equipped          = "0,-1,-1,-1,-1,-1,";
	private int      equippedSlots     = 6;
	private String   ammoCounts        = "12,24,8,3,";
	private int      ammoSlots         = 4;
	private String   clearedNodes      = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
	private int      clearedNodeSlots  = 20;
//////////////////////////////////////////////////////////////////
	private GameConfig()
	{
		String errors = "";
		try
		{
			// Passing true creates the store if it does not exist yet, which is how a first launch
			// reaches the empty-store branch below.
			if(recordStore==null) recordStore = RecordStore.openRecordStore( storeName , true );
			
			if( recordStore.getNumRecords() > 0 )
			{
					try {
					// RMS record IDs start at 1, so the record added by saveRecord(true) into a
					// fresh store is the one read here.
					ByteArrayInputStream bais = new ByteArrayInputStream( recordStore.getRecord( 1 ) );
					DataInputStream      dis  = new DataInputStream( bais );
					
						// Fields are read in exactly the order saveRecord writes them, four ints,
						// five UTF strings, then three ints; reordering either side misreads every
						// later field.
						valid         = dis.readInt();
						level         = dis.readInt();
						slotCount     = dis.readInt();
						gun           = dis.readInt();
						unlockedGuns  = dis.readUTF();
						equipped      = dis.readUTF();
						ammoCounts    = dis.readUTF();
						clearedNodes  = dis.readUTF();
						inventory     = dis.readUTF();
						coins         = dis.readInt();
						node          = dis.readInt();
						keys          = dis.readInt();
									
					dis.close();
					bais.close();
					} catch (RecordStoreNotOpenException rsnoe) {
						errors = errors + rsnoe.getMessage() + "\n";
					} catch (InvalidRecordIDException irie) {
						errors = errors + irie.getMessage() + "\n";
					} catch (RecordStoreException rse) {
						errors = errors + rse.getMessage() + "\n";
					} catch (IOException ioe) {
						errors = errors + ioe.getMessage() + "\n";
					}		
			}else{
				// An empty store gets the current default field values as its first record, with
				// valid still 0.
				saveRecord(true);
			}
		}catch (RecordStoreFullException rsnoe) {
			errors = errors + rsnoe.getMessage() + "\n";
		}catch (RecordStoreNotFoundException rsnoe) {
			errors = errors + rsnoe.getMessage() + "\n";
		}catch (RecordStoreException rsnoe) {
			errors = errors + rsnoe.getMessage() + "\n";
		}finally{
			if( !errors.trim().equals("") ) Screen.log("GAMECONFIG.java RMS : " + errors);		
		}				
	}
	//////////////////////////////////////////////////////////////////	
	public static GameConfig getInstance()
	{
		if( instance == null ) instance = new GameConfig();
		return instance;
	}
	//////////////////////////////////////////////////////////////////
	private void saveRecord( boolean create )
	{	
		// flg chooses between adding a new record (true) and overwriting record 1 (false), and can
		// change before a second pass of the loop.
		boolean flg = create;
		while(true)
		{
			String errors = "";
			try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream      dos  = new DataOutputStream( baos );
					
					dos.writeInt( valid );
					dos.writeInt( level );
					dos.writeInt( slotCount );
					dos.writeInt( gun );
					dos.writeUTF( unlockedGuns );
					dos.writeUTF( equipped );
					dos.writeUTF( ammoCounts );
					dos.writeUTF( clearedNodes );
					dos.writeUTF( inventory );
					dos.writeInt( coins );
					dos.writeInt( node );
					dos.writeInt( keys );
					
					byte item[] = baos.toByteArray();
				
					if( flg ) {
						recordStore.addRecord( item , 0 , item.length );
					}else{
						recordStore.setRecord( 1 , item , 0 , item.length );
					}					
					
					dos.close();
					baos.close();
					
			} catch (IOException e) {
						errors = errors + e.getMessage() + "\n";
			} catch (RecordStoreNotOpenException e) {
						errors = errors + e.getMessage() + "\n";
			} catch (RecordStoreFullException e) {
						errors = errors + e.getMessage() + "\n";
			} catch (RecordStoreException e) {
						errors = errors + e.getMessage() + "\n";
			}finally {
						Screen.log("==DB====DB====DB====DB====DB====DB====DB====DB====DB==");
						Screen.log(valid + "");
						Screen.log(level + "");
						Screen.log(slotCount + "");
						Screen.log(gun + "");
						Screen.log(unlockedGuns + "");
						Screen.log(equipped + "");
						Screen.log(ammoCounts + "");
						Screen.log(clearedNodes + "");
						Screen.log(inventory + "");
						Screen.log(coins + "");
						Screen.log(node + "");
						Screen.log(keys + "");		
						Screen.log("==DB====DB====DB====DB====DB====DB====DB====DB====DB==");
						if( !errors.trim().equals("") ) Screen.log("GAMECONFIG.java save : " + errors);
			}
			// an update of a not yet valid record marks it valid and writes it once more
			if( flg || valid != 0 ) break;
			// Example: with valid 0, setLevel(2) writes level 2 with valid 0, then sets valid to 1
			// and writes again; that pass ends the loop because valid is no longer 0.
			valid = 1;
			flg = false;
		}			
	}
	//////////////////////////////////////////////////////////////////
	public final void reset()
	{
		try {
			// valid is not among the reset fields, so the save below writes the defaults with
			// valid 1, either directly or after its second pass.
			level          = 0;
			slotCount      = 3;
			gun            = 0;
			unlockedGuns   = "1,0,0,0,";
			inventory      = "2,0,0,0,0,0,0,0,0,0,0,0,";
			equipped       = "0,-1,-1,-1,-1,-1,";
			ammoCounts     = "12,24,8,3,";
			clearedNodes   = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
			coins          = 0;
			node           = 0;
			keys           = 0;		
			saveRecord( false );
			// valid becomes 0 only in memory after the write, so isValid returns false until the
			// next setter saves, while the stored record keeps valid 1 for the next launch.
			valid = 0;				
		}catch(Exception e){
			Screen.log(e.getMessage());
		}
	}	
	//////////////////////////////////////////////////////////////////
	public final int[] getClearedNodes()
	{
		// The array always has clearedNodeSlots entries; entries past the end of the list stay 0,
		// and a list with more than 20 entries throws ArrayIndexOutOfBoundsException.
		int values[] = new int[ clearedNodeSlots ];
		int i        = 0;
		String list  = clearedNodes;
		// Each pass parses the text before the next comma and drops it along with that comma; text
		// after the last comma is never parsed.
		while( list.indexOf(",") != -1 )
		{
			// Integer.parseInt throws NumberFormatException on an empty or non-numeric entry, such
			// as the one between two adjacent commas.
			values[ i++ ] = Integer.parseInt( list.substring( 0 , list.indexOf(",")) );
			list = list.substring( list.indexOf(",") + 1 );
		}
		return values;
	}
	//////////////////////////////////////////////////////////////////
	public final void setClearedNodes( final int[] values )
	{
		String list = "";
		// Example: {1,0,2} becomes "1,0,2,", the comma-terminated form the matching getter parses
		// back.
		for( int i = 0 ; i < values.length ; i++ ) list = list + values[i] + ",";
		clearedNodes = list;
		// An array longer than clearedNodeSlots is still saved, but getClearedNodes then throws
		// when parsing it.
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final int[] getAmmoCounts()
	{
		// Example: the default "12,24,8,3," parses to {12,24,8,3}, exactly filling the four
		// ammoSlots.
		int values[] = new int[ ammoSlots ];
		int i        = 0;
		String list  = ammoCounts;
		while( list.indexOf(",") != -1 )
		{
			values[ i++ ] = Integer.parseInt( list.substring( 0 , list.indexOf(",")) );
			list = list.substring( list.indexOf(",") + 1 );
		}
		return values;
	}
	//////////////////////////////////////////////////////////////////
	public final void setAmmoCounts( final int[] values )
	{
		String list = "";
		for( int i = 0 ; i < values.length ; i++ ) list = list + values[i] + ",";
		ammoCounts = list;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final int[] getEquipped()
	{
		int values[] = new int[ equippedSlots ];
		int i        = 0;
		String list  = equipped;
		while( list.indexOf(",") != -1 )
		{
			values[ i++ ] = Integer.parseInt( list.substring( 0 , list.indexOf(",")) );
			list = list.substring( list.indexOf(",") + 1 );
		}
		return values;
	}
	//////////////////////////////////////////////////////////////////
	public final void setEquipped( final int[] values )
	{
		String list = "";
		for( int i = 0 ; i < values.length ; i++ ) list = list + values[i] + ",";
		equipped = list;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final int[] getUnlockedGuns()
	{
		// With unlockedGunSlots at 4 the default "1,0,0,0," gives {1,0,0,0}, and an empty string
		// gives four zeros.
		int values[] = new int[ unlockedGunSlots ];
		int i        = 0;
		String list  = unlockedGuns;
		while( list.indexOf(",") != -1 )
		{
			values[ i++ ] = Integer.parseInt( list.substring( 0 , list.indexOf(",")) );
			list = list.substring( list.indexOf(",") + 1 );
		}
		return values;
	}
	//////////////////////////////////////////////////////////////////
	public final void setUnlockedGuns( final int[] values )
	{
		String list = "";
		for( int i = 0 ; i < values.length ; i++ ) list = list + values[i] + ",";
		unlockedGuns = list;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final void setInventory( final int[] values )
	{
		String list = "";
		for( int i = 0 ; i < values.length ; i++ ) list = list + values[i] + ",";
		inventory = list;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final int[] getInventory()
	{
		int values[] = new int[ inventorySize ];
		int i        = 0;
		String list  = inventory;
		while( list.indexOf(",") != -1 )
		{
			values[ i++ ] = Integer.parseInt( list.substring( 0 , list.indexOf(",")) );
			list = list.substring( list.indexOf(",") + 1 );
		}
		return values;
	}
	//////////////////////////////////////////////////////////////////
	public final int getGun()
	{
		return gun;
	}
	//////////////////////////////////////////////////////////////////
	public final void setGun( final int gun )
	{
		this.gun = gun;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final boolean isValid()
	{
		boolean flg = false;
		if( valid == 1 ) flg = true;
		return flg;
	}	
	//////////////////////////////////////////////////////////////////
	public final int getLevel()
	{
		return level;
	}
	//////////////////////////////////////////////////////////////////
	public final void setLevel( final int level )
	{
		this.level = level;
		saveRecord( false );
	}		
	//////////////////////////////////////////////////////////////////
	public final int getCoins()
	{
		return coins;
	}
	//////////////////////////////////////////////////////////////////
	public final void setCoins( final int coins )
	{
		this.coins = coins;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final int getNode()
	{
		return node;
	}
	//////////////////////////////////////////////////////////////////
	public final void setNode( final int node )
	{
		this.node = node;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final int getSlotCount()
	{
		return slotCount;
	}
	//////////////////////////////////////////////////////////////////
	public final void setSlotCount( final int slotCount )
	{
		// Like every setter, this rewrites the full record; a failed write is only logged and the
		// new value stays in memory.
		this.slotCount = slotCount;
		saveRecord( false );
	}	
}
