import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas
  extends Canvas
  implements Runnable
{
  public static short screenWidth=240;
  
  private String gameUrl= "http://wap.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID";
  
  private int difficulty=4;
  
  private int cursorPos;
  private String[] items;

  private long startTime;
  private int fadeCounter;
  private String buf;
  public boolean paused;
 
  private Player bgmPlayer;
  
  // record ids of the stored high scores
  private Vector recordIds;
  private int[] hiScores;
  private int score;
  

  private Random random;
  
  private Boss boss;
  boolean gameOver2;
  
  private int gameFrame;
  private final byte[] xstart, ss;
  private int spawnCounter, spawnInterval;
  private static Image[] animationFrames=new Image[6];
  private boolean[] lifeArr;
  private int[] spwanY;
  private int[] enemyParams;
  byte action;
  
  
  
  private void loadHiScore(){
    RecordStore rs=null;
    int i=0;
    try {
        recordIds.removeAllElements();
        rs = RecordStore.openRecordStore("baiChi999", true); 
        RecordEnumeration re = rs.enumerateRecords(null,null,true);
        
        
        while (re.hasNextElement())
        {
          int id=re.nextRecordId();
          byte[] raw = rs.getRecord(id);
          String str = new String(raw);
          // Only the first five records fill hiScores, but every record id is still kept in
          // recordIds.
          if (i<=4) 
            hiScores[i++]=Integer.parseInt(str); 
          recordIds.addElement(new Integer(id));
        }
      } catch (RecordStoreException e)
      {}
      finally
      {
        if (rs!=null)
        {
          try
          {
            rs.closeRecordStore();
          } catch (RecordStoreException ex2)
          {}
        }
      }
    // sort the five scores in descending order
    for (int j=0;j<4;j++)
      for (i=0;i<(4-j);i++)
        if (hiScores[i]<hiScores[i+1])
        {
          int swap=hiScores[i];
          hiScores[i]=hiScores[i+1];
          hiScores[i+1]=swap;
        }
  }
    
  // returns false only when the store has no room left for the record
  private boolean saveRecord(int index, String data)
  {
    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore("baiChi999", true); 
      int iSize = rs.getSizeAvailable();
      byte[] raw = data.getBytes(); 
      if (iSize<raw.length) return false;
      // The index argument is replaced by the new record id, so the value passed in is never used.
      index = rs.addRecord(raw, 0, raw.length);
      recordIds.addElement(new Integer(index));
      return true;
    } catch (RecordStoreException ex2) {
      return true;
    } finally {
      if (rs!=null) {
        try {
          rs.closeRecordStore();
        } catch (RecordStoreException ex2) {
        }
      }
    }
  }
    
  private void insertScore()
  {
    for (int i=0;i<=4;i++){
      if (score>hiScores[i])
      {
        // Shifts lower entries down one place, dropping the fifth; a score equal to an entry does
        // not displace it.
        for (int j=4;j>i;j--)
          hiScores[j]=hiScores[j-1];
        hiScores[i]=score;
        // Each qualifying score adds a new record and none are deleted, so the store can hold more
        // than five.
        saveRecord(-1, score+"");
        break;
      }  
    }
  }
    
  // draws one of the six animation images; each image covers three frames
  private static void drawAnimationFrame(Graphics g, int frame, int x, int y)
  {
    if (frame>=0 && frame<18)
      g.drawImage(animationFrames[frame/3], x, y, 3);
  }
  
}
