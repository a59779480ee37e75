/*
 * Holds one animal's position and heading and draws it. Each critter gets an arrow along its
 * heading, plus either a hollow circle labeled with its coordinates for a gazelle or a filled
 * circle for a lion. Trajectory builds one of these per animal per cell and calls Draw on each.
 */
import java.awt.Graphics;

class Critter{

   public static final int GAZELLE = 1;
   public static final int LION = 2;
  
   private double myX, myY; // coordinates of the critter.
   private double heading;  // in degrees.
   private int type;
  
   public Critter(
      int critterType, double initX, double initY, double initHeading
   ) {
      myX = initX;
      myY = initY;
      heading = initHeading;
      type = critterType;
   }
  
   public void Draw(Graphics g){
      final double cAngleConversion = Math.PI / 180.0;  // converts degrees into radians.
      final double cSizeArrow = 7;
      final int cRadius = 2;  // radius of either critter. 

      double angle = heading * cAngleConversion; // angle in radians.

      // A cast truncates toward zero, so 3.9 draws at 3 and -0.5 draws at 0.
      int x = (int) myX;
      int y = (int) myY;

      // The circle spans x to x+4, so adding cRadius starts the arrow at its center. With y
      // growing downward, heading 90 points down: a critter at (10,10) gets a line from (12,12) to
      // (12,19).
      g.drawLine(x + cRadius, y + cRadius, x + cRadius + (int) (cSizeArrow * Math.cos(angle)), y + cRadius + (int) (cSizeArrow * Math.sin(angle)));

      // A type that is neither GAZELLE nor LION gets only the arrow.
      switch(type){
      case GAZELLE:
	 g.drawOval(x, y, 4, 4);
         g.drawString("(" + x + "," + y + ")", x, y);
	 break;
      case LION:
	 g.fillOval(x, y, 4, 4);
	 break;
      }
   }

   public double x(){
      return myX;
   }

   public double y(){
      return myY;
   }

   public double heading(){
      return heading;
   }
  
}
