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

/**
 * Singleton holding the saved game state in one RMS record; every setter writes the whole record
 * back at once.
 */
public final class GameConfig
{	
	private String storeName           = "ZCZWGAMECONFIG";
	private static RecordStore recordStore    = null;
	private static GameConfig instance;
	private int      valid             = 0;
	private int      level             = 0;
	private int      coins             = 0;
	private int      gems              = 0;
	private int      keys              = 0;
	private int      difficulty        = 0;
	private String   upgradeLevels     = "1,0,0,0,";
	private int      upgradeSlots      = 4;
	private int      lives             = 3;
	private String   inventory         = "2,0,0,0,0,0,0,0,0,0,0,0,";
	private int      inventorySize     = 12;
	private String   cooldowns         = "0,-1,-1,-1,-1,-1,";
	private int      cooldownSlots     = 6;
	private String   ammoCounts        = "12,24,8,3,";
	private int      ammoSlots         = 4;
	private String   highScores        = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
	private int      highScoreSlots    = 20;
//////////////////////////////////////////////////////////////////
	private GameConfig()
	{
		String errors = "";
		try
		{
			if(recordStore==null) recordStore = RecordStore.openRecordStore( storeName , true );
			
			// Only record 1 is read or written, so the store is expected to hold a single record.
			if( recordStore.getNumRecords() > 0 )
			{
					try {
					ByteArrayInputStream bais = new ByteArrayInputStream( recordStore.getRecord( 1 ) );
					DataInputStream      dis  = new DataInputStream( bais );
					
						// The read order must match the write order in saveRecord exactly;
						// reordering either side misreads every later field.
						valid         = dis.readInt();
						level         = dis.readInt();
						lives         = dis.readInt();
						difficulty    = dis.readInt();
						upgradeLevels = dis.readUTF();
						cooldowns     = dis.readUTF();
						ammoCounts    = dis.readUTF();
						highScores    = dis.readUTF();
						inventory     = dis.readUTF();
						coins         = dis.readInt();
						gems          = dis.readInt();
						keys          = dis.readInt();
									
					dis.close();
					bais.close();
					} catch (RecordStoreNotOpenException rsnoe) {
						// A failed read keeps the field defaults already assigned, so the game
						// starts as if new.
						errors = errors + rsnoe.getMessage() + "\n";
					} catch (InvalidRecordIDException irie) {
						errors = errors + irie.getMessage() + "\n";
					} catch (RecordStoreException rse) {
						errors = errors + rse.getMessage() + "\n";
					} catch (IOException ioe) {
						errors = errors + ioe.getMessage() + "\n";
					}		
			}else{
				// A new store gets the defaults added as its first record, which becomes record 1.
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
		// The loop can run twice: an add writes once, an update of a record with valid 0 writes
		// again after setting valid to 1.
		boolean flg = create;
		while(true)
		{
			String errors = "";
			try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream      dos  = new DataOutputStream( baos );
					
					// Field order here is the record layout; keep it in step with the constructor.
					dos.writeInt( valid );
					dos.writeInt( level );
					dos.writeInt( lives );
					dos.writeInt( difficulty );
					dos.writeUTF( upgradeLevels );
					dos.writeUTF( cooldowns );
					dos.writeUTF( ammoCounts );
					dos.writeUTF( highScores );
					dos.writeUTF( inventory );
					dos.writeInt( coins );
					dos.writeInt( gems );
					dos.writeInt( keys );
					
					byte item[] = baos.toByteArray();
				
					if( flg ) {
						// True only on first creation; addRecord appends a new record rather than
						// replacing record 1.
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
						Screen.log(lives + "");
						Screen.log(difficulty + "");
						Screen.log(upgradeLevels + "");
						Screen.log(cooldowns + "");
						Screen.log(ammoCounts + "");
						Screen.log(highScores + "");
						Screen.log(inventory + "");
						Screen.log(coins + "");
						Screen.log(gems + "");
						Screen.log(keys + "");		
						Screen.log("==DB====DB====DB====DB====DB====DB====DB====DB====DB==");
						if( !errors.trim().equals("") ) Screen.log("GAMECONFIG.java save : " + errors);
			}
			// an update of a not yet valid record marks it valid and writes it once more
			if( flg || valid != 0 ) break;
			valid = 1;
			flg = false;
		}			
	}
	//////////////////////////////////////////////////////////////////
	public final void reset()
	{
		try {
			level          = 0;
			lives          = 3;
			difficulty     = 0;
			upgradeLevels  = "1,0,0,0,";
			inventory      = "2,0,0,0,0,0,0,0,0,0,0,0,";
			cooldowns      = "0,-1,-1,-1,-1,-1,";
			ammoCounts     = "12,24,8,3,";
			highScores     = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
			coins          = 0;
			gems           = 0;
			keys           = 0;		
			saveRecord( false );
			// The reset record is saved as valid, then valid is cleared in memory only, so isValid
			// reports false until the next save.
			valid = 0;				
		}catch(Exception e){
			Screen.log(e.getMessage());
		}
	}	
	//////////////////////////////////////////////////////////////////
	public final int[] getHighScores()
	{
		// Strings are comma-terminated lists, e.g. "12,24,8,3," parses to {12, 24, 8, 3}; more
		// entries than the slot count throws ArrayIndexOutOfBoundsException, fewer leave trailing
		// zeros.
		int values[] = new int[ highScoreSlots ];
		int i        = 0;
		String list  = highScores;
		// Text after the last comma is ignored, so every entry must end with a comma.
		while( list.indexOf(",") != -1 )
		{
			values[ i++ ] = Integer.parseInt( list.substring( 0 , list.indexOf(",")) );
			list = list.substring( list.indexOf(",") + 1 );
		}
		return values;
	}
	//////////////////////////////////////////////////////////////////
	public final void setHighScores( final int[] values )
	{
		String list = "";
		// Writes each value followed by a comma, e.g. {1, 0} becomes "1,0,", the form the getters
		// parse.
		for( int i = 0 ; i < values.length ; i++ ) list = list + values[i] + ",";
		highScores = list;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final int[] getAmmoCounts()
	{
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
	public final int[] getCooldowns()
	{
		int values[] = new int[ cooldownSlots ];
		int i        = 0;
		String list  = cooldowns;
		while( list.indexOf(",") != -1 )
		{
			values[ i++ ] = Integer.parseInt( list.substring( 0 , list.indexOf(",")) );
			list = list.substring( list.indexOf(",") + 1 );
		}
		return values;
	}
	//////////////////////////////////////////////////////////////////
	public final void setCooldowns( final int[] values )
	{
		String list = "";
		for( int i = 0 ; i < values.length ; i++ ) list = list + values[i] + ",";
		cooldowns = list;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final int[] getUpgradeLevels()
	{
		int values[] = new int[ upgradeSlots ];
		int i        = 0;
		String list  = upgradeLevels;
		while( list.indexOf(",") != -1 )
		{
			values[ i++ ] = Integer.parseInt( list.substring( 0 , list.indexOf(",")) );
			list = list.substring( list.indexOf(",") + 1 );
		}
		return values;
	}
	//////////////////////////////////////////////////////////////////
	public final void setUpgradeLevels( final int[] values )
	{
		String list = "";
		for( int i = 0 ; i < values.length ; i++ ) list = list + values[i] + ",";
		upgradeLevels = list;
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
	public final int getDifficulty()
	{
		return difficulty;
	}
	//////////////////////////////////////////////////////////////////
	public final void setDifficulty( final int level )
	{
		difficulty = level;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final boolean isValid()
	{
		boolean flg = false;
		// Only the exact value 1 counts as valid.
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
	public final int getGems()
	{
		return gems;
	}
	//////////////////////////////////////////////////////////////////
	public final void setGems( final int gems )
	{
		this.gems = gems;
		saveRecord( false );
	}
	//////////////////////////////////////////////////////////////////
	public final int getLives()
	{
		return lives;
	}
	//////////////////////////////////////////////////////////////////
	public final void setLives( final int lives )
	{
		this.lives = lives;
		saveRecord( false );
	}	
}
