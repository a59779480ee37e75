import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

//Trajectory is an object containing a vector description of an entire 
//trajectory of gazelle and lion critters. The trajectory consists of the
//data at respective cells which is captured in a critters object.
class Trajectory implements Cloneable{

   /**
    * Filled while drawing, not while loading. clone gives the copy an empty list.
    */
   private Vector craters;

   static final int cDefaultNumCells=30;
   private int numLions;
   private int numCells;
   private Vector cells;
   private Enumeration cellIter;
   /**
    * Set by NextCell. DrawPath compares cells with it by reference to know where to stop.
    */
   Critter [] curCell;   //Pointer to the current draw cell
  public Trajectory(int lions){
      numLions = lions;
      numCells = 0;
      cells = new Vector(cDefaultNumCells);
      craters = new Vector(cDefaultNumCells / 3);
  }

   public Trajectory(){

      numLions = 0;
      numCells = 0;
      cells = new Vector(cDefaultNumCells);
      craters = new Vector(cDefaultNumCells / 3);
   }

   /**
    * The new vector holds the same Critter arrays. cellIter and curCell stay unset until
    * FirstCell.
    */
   public Object clone(){
      Trajectory result = new Trajectory();
      result.numLions = numLions;
      result.numCells = numCells;
      result.cells = (Vector) cells.clone();
      return result;
   }

   public Trajectory DeepCopy(){
      return (Trajectory)clone();
   }

   //AddCell adds a cell to the cells vector.
   public boolean AddCell(double[] critterData){
      // critterData holds (x, y, heading) triples, gazelle first. With 2 lions, the gazelle is at
      // 0-2 and the lions at 3-5 and 6-8.
      Critter[] cell = new Critter[numLions+1]; 
      
      cell[0] = new Critter(Critter.GAZELLE, critterData[0], critterData[1],
                            critterData[2]);
      for(int i=1; i <= numLions; i++){
	 cell[i] = new Critter(Critter.LION, critterData[i*3],
			       critterData[i*3+1], critterData[i*3+2]);
      }
      cells.addElement(cell);
      numCells++;
      return true;
   }

  
   //FirstCell starts the iteration through the cells Vector.
   public synchronized boolean FirstCell(){
      // With no cells this returns false and curCell keeps its previous value.
      cellIter = cells.elements();
      return NextCell();
   }

   //Nextcell is a function that steps through the cells Vector and
   //assigns curCell to point to the next draw cell
   public synchronized boolean NextCell(){
      boolean result=cellIter.hasMoreElements();
      if(result){
	 curCell=(Critter[])cellIter.nextElement();
      }
      return result;
   }
  
   //DrawCell is a function that draws the object pointed to by curCell,
   //and the path in symbols unless the mode is Graph.CURRENT
   public synchronized void DrawCell(Graphics graphic, Rectangle bounds, short mode, String symbol){
      int gazX = (int)(curCell[0].x());
      int gazY = (int)(curCell[0].y());
      int width = bounds.width;
      int height = bounds.height;
      // The view is centred on the gazelle: at (300, 200) with 400x300 bounds it spans from (100,
      // 50).
      Rectangle areaToDraw = new Rectangle(
         gazX - width / 2, gazY - height / 2, width, height
      );
      // Shifts world coordinates into the view. The finally block undoes this, so the caller's
      // origin is restored even after an exception.
      graphic.translate(
         -(gazX - width / 2), -(gazY - height / 2));

      try{
         DrawBackground(graphic, areaToDraw);
         if (mode != Graph.CURRENT){
            DrawPath(graphic, symbol, mode == Graph.TOTAL);
         }
         // A heading beyond ±360 degrees marks a crater at the gazelle, and every draw of such a
         // cell adds another point.
         if (Math.abs(curCell[0].heading()) > 360.0){
            craters.addElement(new Point(gazX, gazY));
         }
         Enumeration i = craters.elements();
         while(i.hasMoreElements()){
            Point crater = (Point)(i.nextElement());
            graphic.drawOval(crater.x, crater.y, 10, 10);
         }
         curCell[0].Draw(graphic);
         for(int lion=1; lion<=numLions;lion++){
            curCell[lion].Draw(graphic);
         }
      } finally{
         graphic.translate(
            gazX - width / 2, gazY - height / 2);
      }
   }
  
   //DrawPath draws the symbol at the position of every critter in each cell
   //up to the current one, or up to the last one when total is set
   public void DrawPath(Graphics graphic, String symbol, boolean total){
      // Only called from DrawCell, which holds the lock, so curCell cannot move during the walk.
      Enumeration i = cells.elements();
      boolean more = true;
      while(more && i.hasMoreElements()){
         Critter[] cell = (Critter[])(i.nextElement());
         for(int c=0; c<=numLions; c++){
            graphic.drawString(symbol, (int)(cell[c].x()), (int)(cell[c].y()));
         }
         more = total || cell != curCell;
      }
   }

  // draw the background texture.
   public void DrawBackground(Graphics graphic, Rectangle areaToDraw){
      final int cBushSize = 8;
      final int cBushGap = 100; // space take up by one 'bush'.
      Color curColor = graphic.getColor();
      graphic.setColor(Color.green);

      int maxX = areaToDraw.x + areaToDraw.width;
      int maxY = areaToDraw.y + areaToDraw.height;
      // floorDiv keeps the bush grid on multiples of 100 for negative coordinates too: x = -150
      // starts at -200, where / would give -100.
      for (int x = cBushGap * Math.floorDiv(areaToDraw.x, cBushGap); x < maxX; x += cBushGap){
         for (int y = cBushGap * Math.floorDiv(areaToDraw.y, cBushGap); y < maxY; y += cBushGap){
    	    graphic.drawRect(x, y, cBushSize, cBushSize);
	 }
      }
      graphic.setColor(curColor);
   }

   public int NumCells(){
      return numCells;
   }

   public int NumLions(){
      return numLions;
   }

}
