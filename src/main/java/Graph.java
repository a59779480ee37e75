/*
 * Animates a Trajectory one cell at a time on a canvas, drawing the current cell through an
 * offscreen image. A thread started by the constructor steps the trajectory every time*100
 * milliseconds and asks for a repaint when it reaches a new cell. It restarts from the first cell
 * whenever the window's resetCounter grows. The change methods called by the control panel store a
 * setting and repaint, while brightness requests are flags that the next paint applies once.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class Graph extends Canvas implements Runnable {
  
   Color forecolor=Color.black;
   Color backcolor=Color.white;
   /**
    * Replaced on the event thread by loadDataArrays while the animation thread steps through it,
    * hence volatile.
    */
   volatile Trajectory trajectory;
   int numPoints;
   /**
    * Tenths of a second between cells: the default 5 gives 500 ms.
    */
   int time=5;
   String ch="*";

   int i;

   int count;

   static final short CURRENT = 0;
   static final short TRANSIT = 1;
   static final short TOTAL = 2;

   private short graphMode = CURRENT;

   boolean forebrighter=false;
   boolean foredarker=false;
  
   boolean backbrighter=false;
   boolean backdarker=false;

   Thread thread;

   double x1;
   double x2;

   double y1;
   double y2;
  
   Gazelle parent;
   int numResets;

   private Image offscreenImage;
   private Dimension oldDims;

   Graph(Trajectory newTraj, Gazelle sub){
      parent=sub;
      loadDataArrays(newTraj);
      oldDims = getSize();
      offscreenImage = null;
      thread=new Thread(this);
      thread.start();
   }

   /**
    * Steps through a copy, so its iteration position is kept apart from the caller's Trajectory
    * object; the copy is moved to its first cell before it is published.
    */
   public void loadDataArrays(Trajectory newTrajectory){
     Trajectory copy = newTrajectory.DeepCopy();
     // Sets curCell so that a paint arriving before the thread's first step has a cell to draw.
     copy.FirstCell();
     trajectory = copy;
   }

   private double FindMax(double [] array){
      double max = array[0];
      for(int i = 0; i < numPoints-1; ++i){
	 if(array[i+1] > max){
	    max = array[i+1];
	 }
      }
      return max;
   }
  
   /**
    * After the last cell NextCell returns false, so the loop keeps sleeping without repainting and
    * the final frame stays until a reset.
    */
   public void run(){
      boolean newCellToPaint = trajectory.FirstCell();

      while(true){
         // A reload calls loadDataArrays before bumping the counter, so this restart applies to
         // the new trajectory.
         if (parent.resetCounter > numResets){
            numResets = parent.resetCounter;
            newCellToPaint = trajectory.FirstCell();
         }
         if(newCellToPaint){
            newCellToPaint = false;
            repaint();
         }
	 try{
	    // time is read on every pass, so a new interval applies from the next cell.
	    Thread.sleep(time*100);
	 }catch(InterruptedException e){
	 }
         newCellToPaint = trajectory.NextCell();
      }
   }
  
   /**
    * Applies at most one pending brightness step per color on each paint; brighter wins if both
    * flags are set.
    */
   public void paint(Graphics g){
      updateOffscreen();

      if(backbrighter){
	 backcolor=backcolor.brighter();
	 backbrighter=false;
      }
      else if(backdarker){
	 backcolor=backcolor.darker();
	 backdarker=false;
      }

      setBackground(backcolor);
      Graphics offg = offscreenImage.getGraphics();
     
      if(forebrighter){
	 forecolor=forecolor.brighter();
	 forebrighter=false;
      }
      else if(foredarker){
	 forecolor=forecolor.darker();
	 foredarker=false;
      }
      g.setColor(forecolor);

      offg.clearRect(0, 0, oldDims.width, oldDims.height);

      offg.setColor(forecolor);
      // Passes the full canvas bounds so that Trajectory can center the view on the gazelle.
      trajectory.DrawCell(offg, getBounds(), graphMode, ch);
      offg.dispose();

      g.drawImage(offscreenImage,0,0,getSize().width, getSize().height,this);
   }

   /**
    * Rebuilds the offscreen image only when the canvas size differs from oldDims, which starts as
    * the size at construction.
    */
   private void updateOffscreen() {
      Dimension curDims = getSize();

      if (curDims.equals(oldDims)) {
	 return;
      }

      if (offscreenImage != null) {
	 offscreenImage.flush();
      }	
      offscreenImage = createImage(curDims.width, curDims.height);

      oldDims = curDims;
      System.out.println("The panel has been resized to " + curDims.width + "x" + curDims.height);
   }

   //Change the drawing color
   public void changeDrawColor(Color c){
      forecolor=c;
      repaint();
   }

   //Change the background
   public void changeBackColor(Color c){
      backcolor=c;
      repaint();
   }
  
   //Change the time control
   public void changeTimeGap(int t){
      time=t;
      repaint();
   }

   //Change the symbol
   public void changeSymbol(String c){
      ch=c;
      repaint();
   }

   //Change the display to current
   public void changeDisplayCurrent(){
      graphMode = CURRENT;
      repaint();
   }

   //Change the display to total
   public void changeDisplayTotal(){
      graphMode = TOTAL;
      repaint();
   }

   //Change the display to transit
   public void changeDisplayTransit(){
      graphMode = TRANSIT;
      repaint();
   }

   //Brighten the foreground color
   public void ForeBrighten(){
      forebrighter=true;
      repaint();
   }

   //Darken the foreground color
   public void ForeDarken(){
      foredarker=true;
      repaint();
   }

   //Brighten the background color
   public void BackBrighten(){
      backbrighter=true;
      repaint();
   }

   //Darken the background color
   public void BackDarken(){
      backdarker=true;
      repaint();
   }

}
