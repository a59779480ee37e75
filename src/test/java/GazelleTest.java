/*
 * Exercises Gazelle end to end through its real AWT window, so each test gets a fresh visible
 * frame from start and loses it in stop. Data reaches the program through loadAndPlay, which
 * writes the given lines to a temporary file and answers the FileDialog from a helper thread while
 * Load&Play runs on the test thread. Control panel choices go through pick on the event queue, and
 * drawing is checked by painting Graph into a BufferedImage and sampling small pixel blocks with
 * mark and inked. Animation is awaited by polling with waitFor rather than by fixed sleeps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Menu;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The jobs of Gazelle, run through its own frame, menu, Graph and ControlPanel (needs an X display).
public class GazelleTest {

   /**
    * A lion count of 1, then three steps of six numbers, read by critters as two critters of x, y
    * and heading; the first critter's x runs 10, 11, 12, which the waits use to tell the first
    * step from the last.
    */
   static final String[] CHASE = {"1", "10 20 30 40 50 60", "11 21 31 41 51 61", "12 22 32 42 52 62"};

   /**
    * Gives each test its own folder for the data files, removed after the test.
    */
   @Rule public TemporaryFolder folder = new TemporaryFolder();

   Gazelle gazelle;

   @Before public void start() {
      gazelle = new Gazelle();
      gazelle.setVisible(true);
   }

   @After public void stop() {
      gazelle.dispose();
   }

   @Test public void startShowsTheRunProgramMenu() {
      Menu menu = gazelle.getMenuBar().getMenu(0);
      assertEquals("Run Program", menu.getLabel());
      assertEquals(3, menu.getItemCount());
      assertEquals("Load&Play", menu.getItem(0).getLabel());
      assertEquals("Replay", menu.getItem(1).getLabel());
      assertEquals("Exit", menu.getItem(2).getLabel());
   }

   @Test public void loadAndPlayShowsTheFileStepByStep() throws Exception {
      assertTrue(loadAndPlay(CHASE));
      assertEquals(1, gazelle.trajectory.NumLions());
      assertEquals(3, gazelle.trajectory.NumCells());
      assertEquals(numbers(CHASE), critters(gazelle.trajectory));
      assertSame(gazelle, gazelle.g.getParent());
      assertSame(gazelle, gazelle.c.getParent());
      waitFor(() -> gazelle.g.trajectory.curCell[0].x() == 12);
      // Nine lions in one step: "5 6 7" plus nine " 1 2 3" make 30 numbers, so ten critters of
      // three values.
      String[] nineLions = {"9", "5 6 7" + " 1 2 3".repeat(9)};
      assertTrue(loadAndPlay(nineLions));
      assertEquals(numbers(nineLions), critters(gazelle.trajectory));
   }

   @Test public void badFilesAreRefusedAndTheTrajectoryBeforeStays() throws Exception {
      assertTrue(loadAndPlay(CHASE));
      Trajectory before = gazelle.trajectory;
      assertFalse("empty file", loadAndPlay());
      assertFalse("two numbers on the first line", loadAndPlay("1 2", "10 20 30 40 50 60"));
      assertFalse("too few numbers on a line", loadAndPlay("1", "10 20 30 40 50 60", "11 21 31 41 51"));
      // Refused loads must leave the very same Trajectory object, not a copy or a new empty one.
      assertSame(before, gazelle.trajectory);
   }

   @Test public void extraDataOnALineIsSkipped() throws Exception {
      // The second step carries a seventh number, 99, which the expected list below leaves out.
      assertTrue(loadAndPlay("1", "10 10 0 20 20 0", "11 11 0 21 21 0 99", "12 12 0 22 22 0"));
      assertEquals(numbers("1", "10 10 0 20 20 0", "11 11 0 21 21 0", "12 12 0 22 22 0"),
                   critters(gazelle.trajectory));
   }

   @Test public void replayPlaysAgainFromTheFirstStep() throws Exception {
      playToTheEnd();
      EventQueue.invokeAndWait(() -> pick(gazelle.c.timeselection, "20"));
      gazelle.actionPerformed(new ActionEvent(gazelle.mi2, ActionEvent.ACTION_PERFORMED, "Replay"));
      waitFor(() -> gazelle.g.trajectory.curCell[0].x() == 10);
   }

   @Test public void secondLoadAndPlayPlaysTheNewFile() throws Exception {
      playToTheEnd();
      assertTrue(loadAndPlay("1", "50 20 30 40 50 60", "51 21 31 41 51 61"));
      waitFor(() -> gazelle.g.trajectory.curCell[0].x() == 51);
      // After a second load the Graph's thread is still running, playing the new steps.
      assertTrue(gazelle.g.thread.isAlive());
   }

   @Test public void controlPanelChoicesReachTheGraph() throws Exception {
      assertTrue(loadAndPlay(CHASE));
      Graph graph = gazelle.g;
      ControlPanel c = gazelle.c;
      // Runs on the event queue so each choice and the Graph field read after it happen in order.
      EventQueue.invokeAndWait(() -> {
         pick(c.timeselection, "10");
         assertEquals(10, graph.time);
         pick(c.colors, "red");
         assertEquals(Color.red, graph.forecolor);
         pick(c.brightselection, "DARKER");
         // The brightness choice shows in forecolor only once Graph has painted, as the assertion
         // after this shows.
         paint();
         assertEquals(Color.red.darker(), graph.forecolor);
         pick(c.back, "BackGround");
         pick(c.colors, "blue");
         // Choosing BackGround turns later colour picks to the background, so the foreground keeps
         // its darker red.
         assertEquals(Color.red.darker(), graph.forecolor);
         assertEquals(Color.blue, graph.backcolor);
         pick(c.brightselection, "BRIGHTER");
         paint();
         assertEquals(Color.blue.brighter(), graph.backcolor);
      });
   }

   @Test public void chosenBackgroundShowsAtOnce() throws Exception {
      assertTrue(loadAndPlay(CHASE));
      EventQueue.invokeAndWait(() -> {
         pick(gazelle.c.back, "BackGround");
         pick(gazelle.c.colors, "yellow");
         // Pixel (1, 1) lies in a corner, away from any critter mark, so it shows the background.
         assertEquals(Color.yellow.getRGB(), paint().getRGB(1, 1));
         pick(gazelle.c.brightselection, "DARKER");
         assertEquals(Color.yellow.darker().getRGB(), paint().getRGB(1, 1));
      });
   }

   @Test public void controlPanelFitsOnOneLine() throws Exception {
      assertTrue(loadAndPlay(CHASE));
      ControlPanel c = gazelle.c;
      Component last = c.getComponent(c.getComponentCount() - 1);
      // The last component sharing the first one's y means the panel did not wrap onto a second
      // row.
      assertEquals(c.getComponent(0).getY(), last.getY());
      assertTrue(last.getX() + last.getWidth() <= c.getWidth());
      assertTrue(gazelle.getWidth() >= 600);
      assertEquals(550, gazelle.getHeight());
   }

   @Test public void displaySelectionDrawsThePath() {
      Trajectory t = new Trajectory(1);
      for (int step = 0; step < 4; step++)
         t.AddCell(new double[] {100 * step, 0, 0, 100 * step, 100, 0});
      t.FirstCell();
      t.NextCell();   // the current step is the second: the view is centred on (100, 0)
      // The sampled points are the second critter's place per step: world (100 * step, 100) minus
      // the centre (100, 0) plus the image centre (300, 200) gives (100 * step + 200, 300).
      // CURRENT inks none of them, TRANSIT the steps up to the current one, TOTAL all four.
      boolean[][] expected = {{false, false, false, false}, {true, true, false, false}, {true, true, true, true}};
      short[] modes = {Graph.CURRENT, Graph.TRANSIT, Graph.TOTAL};
      for (int m = 0; m < modes.length; m++) {
         BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
         Graphics g = image.getGraphics();
         g.setColor(Color.red);
         t.DrawCell(g, new Rectangle(600, 400), modes[m], "*");
         for (int step = 0; step < 4; step++)
            assertEquals("mode " + modes[m] + " step " + step,
                         expected[m][step], inked(mark(image, 100 * step + 200, 300), Color.red));
      }
   }

   @Test public void symbolChosenIsTheOneDrawn() throws Exception {
      playToTheEnd();
      EventQueue.invokeAndWait(() -> {
         pick(gazelle.c.displayselection, "ENTIRE PATH");
         Graph graph = gazelle.g;
         // The first step's second critter is at (40, 50) and the view is centred on the last
         // step's first critter at (12, 22), so its mark sits at 40 - 12 and 50 - 22 from the
         // centre.
         int x = 40 - 12 + graph.getWidth() / 2, y = 50 - 22 + graph.getHeight() / 2;   // the first lion's mark
         int[] star = mark(paint(), x, y);
         pick(gazelle.c.symbolselection, "#");
         int[] hash = mark(paint(), x, y);
         assertTrue(inked(star, Color.black));
         assertTrue(inked(hash, Color.black));
         // Both symbols leave ink at the same point, but in different pixels.
         assertFalse(Arrays.equals(star, hash));
      });
   }

   // runs Load&Play with its FileDialog answered by a file of these lines; true when it was loaded
   boolean loadAndPlay(String... lines) throws Exception {
      File file = folder.newFile();
      Files.write(file.toPath(), Arrays.asList(lines));
      // Load&Play shows a modal FileDialog and actionPerformed does not return until it closes, so
      // the dialog must be answered from another thread.
      Thread answer = new Thread(() -> {
         try {
            while (true) {
               for (Window w : Window.getWindows()) {
                  if (w instanceof FileDialog && w.isShowing()) {
                     Thread.sleep(300);
                     ((FileDialog) w).setDirectory(file.getParent() + File.separator);
                     ((FileDialog) w).setFile(file.getName());
                     // Hiding the dialog ends its modal wait, and Gazelle then reads the directory
                     // and file set above.
                     w.setVisible(false);
                     return;
                  }
               }
               Thread.sleep(50);
            }
         } catch (InterruptedException e) {
         }
      });
      answer.start();
      Trajectory before = gazelle.trajectory;
      gazelle.actionPerformed(new ActionEvent(gazelle.mi1, ActionEvent.ACTION_PERFORMED, "Load&Play"));
      answer.join();
      // Compares references: a refused file leaves the field unchanged, so this is false.
      return gazelle.trajectory != before;
   }

   // loads CHASE at the shortest interval and waits for its last step
   void playToTheEnd() throws Exception {
      assertTrue(loadAndPlay(CHASE));
      // Picks the interval "1" so the three steps pass quickly.
      EventQueue.invokeAndWait(() -> pick(gazelle.c.timeselection, "1"));
      waitFor(() -> gazelle.g.trajectory.curCell[0].x() == 12);
   }

   // chooses an item in the control panel as its user does
   void pick(ItemSelectable source, String item) {
      // Choice.select changes the shown item without firing an ItemEvent, so the event is
      // delivered to the panel by hand below.
      if (source instanceof Choice) ((Choice) source).select(item);
      gazelle.c.itemStateChanged(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
   }

   // what Graph.paint puts on the screen
   BufferedImage paint() {
      // The image is sized like the Graph so the same coordinates hold.
      BufferedImage image = new BufferedImage(gazelle.g.getWidth(), gazelle.g.getHeight(), BufferedImage.TYPE_INT_RGB);
      gazelle.g.paint(image.getGraphics());
      return image;
   }

   // the pixels where a symbol drawn at (x, y) stands: above and right of that point
   static int[] mark(BufferedImage image, int x, int y) {
      // A 9 by 10 block from (x, y - 10) to (x + 8, y - 1), read row by row with a scan size of 9.
      return image.getRGB(x, y - 10, 9, 10, null, 0, 9);
   }

   static boolean inked(int[] pixels, Color color) {
      // Needs an exact RGB match, so a blended or brightened shade does not count.
      return Arrays.stream(pixels).anyMatch(p -> p == color.getRGB());
   }

   static void waitFor(BooleanSupplier done) throws InterruptedException {
      // Polls up to 100 times at 50 ms, about five seconds, then asserts once more so a timeout
      // fails the test.
      for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
      assertTrue(done.getAsBoolean());
   }

   // the numbers of the step lines of a data file, in order
   static List<Double> numbers(String... lines) {
      List<Double> data = new ArrayList<>();
      // Starts at index 1 to skip the lion count line, and splits on single spaces.
      for (int i = 1; i < lines.length; i++)
         for (String n : lines[i].split(" ")) data.add(Double.valueOf(n));
      return data;
   }

   // x, y and heading of every critter of every step
   static List<Double> critters(Trajectory t) {
      List<Double> data = new ArrayList<>();
      // FirstCell and NextCell move curCell to each step in turn and return false once no step is
      // left.
      for (boolean more = t.FirstCell(); more; more = t.NextCell())
         for (Critter c : t.curCell) data.addAll(Arrays.asList(c.x(), c.y(), c.heading()));
      return data;
   }
}
