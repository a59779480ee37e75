/*
 * Provides the main window, whose Run Program menu loads a trajectory text file and then shows a
 * Graph animating it above a ControlPanel. Load&Play reads the file through openDataStream,
 * loadData and LoadLineData into a Trajectory. The first successful load creates the graph and
 * panel, and later loads hand the new trajectory to the existing graph. Replay and reloads
 * increment resetCounter, which the graph's thread polls to restart from the first cell. The
 * expected format is a first line holding the lion count, then one line per cell with x, y and
 * heading for the gazelle followed by each lion.
 */
import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;

public class Gazelle extends Frame implements ActionListener{

   Graph g;
   ControlPanel c;
   MenuBar mb1;

   int numSteps;
   /**
    * Written on the event thread and read by Graph's animation thread, hence volatile; it only
    * grows, so Graph compares it with its own count to notice new requests.
    */
   volatile int resetCounter;

  
   static final int cMaxNumPoints = 500;
   /**
    * Starting size of the line buffer; loadData allocates a larger one when (1 + lions) * 3
    * exceeds it, for example 30 values for 9 lions.
    */
   static final int cMaxDataPerLine = 27; // (8 lions + 1 gazelle) * (x, y, dir), grown for more lions
   /**
    * Static, so the next file dialog opens in the directory used last.
    */
   static String dirName = ".";
   
   FileInputStream file;
   StreamTokenizer st;

   Menu m1;
   Menu m2;
   MenuItem mi1;
   MenuItem mi2;
   MenuItem mi3;
  
   TextField text1;
  
   int xaxis;
   int yaxis;

   Trajectory trajectory;

   Gazelle(){
      setTitle("Gazelle");
	setSize(500,500);
        setLayout(new BorderLayout(0,0));

      mb1=new MenuBar();

      m2=new Menu("Run Program");
      mb1.add(m2);

      mi1=new MenuItem("Load&Play");
      mi2=new MenuItem("Replay");
      mi3=new MenuItem("Exit");

      m2.add(mi1);
      m2.add(mi2);
      m2.add(mi3);

      mi1.addActionListener(this);
      mi2.addActionListener(this);
      mi3.addActionListener(this);

      setMenuBar(mb1);
   }

   /**
    * Opens the chosen file and sets up st to return end-of-line tokens and parse numbers. When a
    * file cannot be opened it reports this and shows the dialog again, looping until a file opens
    * or the user cancels, which returns false.
    */
   private boolean openDataStream(){
      FileDialog d=new FileDialog(this,
	 "What file do you want to open?", FileDialog.LOAD);
      d.setFile("*.txt");
      d.setDirectory(dirName);
      d.show();

      dirName = d.getDirectory();
      String fileName = dirName + d.getFile();
      // getFile returns null when the dialog is cancelled.
      while (d.getFile() != null){
	 try{
	    file=new FileInputStream(fileName);
	    st=new StreamTokenizer(new BufferedReader(new InputStreamReader(file)));
	    st.eolIsSignificant(true);
	    st.parseNumbers();
	    return true;
	 } catch (FileNotFoundException e){
	    ErrorMessage("Could not open \"" + fileName + "\"");
	    d.show();
	    fileName = d.getDirectory() + d.getFile();
	 }
      }
      return false;
   }
  
   public void actionPerformed(ActionEvent e){
      if(e.getSource()==mi3)
	 System.exit(0);

      if(e.getSource()==mi2){
	 resetCounter++;
      }
   
      if(e.getSource()==mi1){
	 // A failed or cancelled load leaves the current trajectory and graph unchanged.
	 if (!loadData()) return;

         if (g == null) {
            g = new Graph(trajectory, this);
            c=new ControlPanel(g);
            add("Center", g);
            add("South", c);
	    // Widens the window to fit the whole control row, with a minimum of 600 pixels.
	    setSize(Math.max(600, c.getPreferredSize().width + getInsets().left + getInsets().right), 550);
            validate();
         } else {
            // The graph's thread keeps running; bumping resetCounter makes it start the new
            // trajectory from its first cell.
            g.loadDataArrays(trajectory);
            resetCounter++;
         }
      }
   }
  
   private boolean loadData(){
      Trajectory newTrajectory;
      double[] inputLineData = new double[cMaxDataPerLine];
      if (!openDataStream()) return false;
      try {
	 if (st.nextToken() == StreamTokenizer.TT_EOF){
	    ErrorMessage("Empty input file!");
	    return false;
	 }
	 // The count is cast to int, so 2.7 becomes 2.
	 int numLions = (int) (st.nval);
	 if (st.nextToken() != '\n'){
	    ErrorMessage("First line should be just a single integer, the number of lions."); 
	    return false;
         }
	 newTrajectory = new Trajectory(numLions);
	 if ((1 + numLions) * 3 > cMaxDataPerLine) inputLineData = new double[(1 + numLions) * 3];

	 // Each pass reads the first token of a line, which LoadLineData expects to be current in st;
	 // a blank line yields '\n' here and so fails as insufficient data.
	 while (st.nextToken() != StreamTokenizer.TT_EOF){
	    if (!LoadLineData(numLions, inputLineData)) return false;
	    // AddCell builds its critters from the values at once, so the same buffer can be refilled
	    // for the next line.
	    newTrajectory.AddCell(inputLineData);
         }
      } catch (IOException e){
	 ErrorMessage("Badly formatted data in input"); 
	 return false;
      } finally {
	 // Runs on every exit path, including the early error returns.
	 try{
	    file.close();
	 } catch (IOException e){
	 }
      }
      // Only a fully parsed file replaces trajectory.
      trajectory = newTrajectory;
      return true;
   }

   /**
    * Copies (1 + numLions) * 3 numbers, for example 6 with one lion, starting from the token
    * already in st. A line with fewer numbers fails, while extra tokens are reported and skipped
    * to the end of the line. This leaves st at '\n' or end of file for the caller's next
    * nextToken.
    */
   private boolean LoadLineData(int numLions, double[] lineData) throws IOException{
      int numData = (1 + numLions) * 3;
      int i=0;

      // Stops early at any non-number, such as the '\n' token ending a short line.
      while (i < numData && st.ttype == StreamTokenizer.TT_NUMBER){
	 lineData[i] = st.nval;
         try{
            st.nextToken();
            i++;
         } catch (IOException e){
            ErrorMessage("IO Error in input file, at line" + st.lineno());
            return false;
         }
      }
      if (i != numData) {
	 ErrorMessage("Insufficient data on input file line" + st.lineno());
         return false;
      }
      if (st.ttype != StreamTokenizer.TT_EOF && st.ttype != '\n') {
	 ErrorMessage("Ignoring extra data on input file line" + st.lineno());
         while (st.nextToken() != StreamTokenizer.TT_EOF && st.ttype != '\n');
      }
      return true;
   }

   public void ErrorMessage(String msg){
      System.out.println("Non-fatal error" + msg);
   }
  
   public static void main(String args[]){
      Frame f=new Gazelle();
      f.addWindowListener(new WindowAdapter(){
	 public void windowClosing(WindowEvent e){
	    System.exit(0);
	 }
      });
      f.setSize(500,500);
      f.show();
   }
}
