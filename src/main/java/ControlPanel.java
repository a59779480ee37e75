/*
 * Builds a row of AWT controls that edit a Graph's drawing settings and passes each selection on
 * to it. The constructor lays out five small panels: interval, color, symbol, display and
 * brightness. It registers this object as the item listener on every Choice and on the two
 * color-target checkboxes. It also pushes the middle interval to the graph so that the graph and
 * the menu start out the same. itemStateChanged then dispatches on the event source, and the
 * foreground field decides whether color and brightness changes go to the foreground or the
 * background.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ControlPanel extends Panel implements ItemListener {

   /**
    * Receives every setting change; it must be non-null before the constructor reaches its
    * changeTimeGap call.
    */
   Graph graph;

   Checkbox fore;
   Checkbox back;
   Checkbox upper;
   Checkbox lower;

   Choice colors;
   Choice timeselection;
   Choice symbolselection;
   Choice displayselection;
   Choice brightselection;

   /**
    * Remembers which checkbox of the color group was chosen last, and starts true to match fore
    * being created checked.
    */
   boolean foreground=true;
  
   String [] listofcolors =
	{"black", "white", "red", "blue", "yellow", "gray", "cyan", "pink", "darkgray", "green", "magenta", "lightgray"};
   /**
    * Parallel to listofcolors: the name at index i in the colors Choice maps to data[i], so both
    * arrays must keep the same order and length.
    */
   Color []data =
	{Color.black, Color.white, Color.red, Color.blue, Color.yellow, Color.gray, Color.cyan,
	 Color.pink, Color.darkGray, Color.green, Color.magenta, Color.lightGray};
   /**
    * Each entry is parsed with Integer.parseInt and handed to Graph.changeTimeGap, so every entry
    * must be a plain integer.
    */
   String [] listoftime =
	{"1", "2", "5", "10", "15", "20"};
   String [] listofsymbols =
	{"*", "#", "@", "^", "$", "&"};
   /**
    * Order matters: itemStateChanged maps index 0, 1 and 2 to the current, total and transit
    * display modes.
    */
   String [] listofdisplays =
	{"CURRENT POSITION", "ENTIRE PATH", "PRESENT TRANSIT"};
   /**
    * itemStateChanged treats index 0 as brighten and index 1 as darken.
    */
   String [] listofbright =
	{"BRIGHTER", "DARKER"};
   
   ControlPanel(Graph g){
     
      graph=g;
      setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
      setBackground(Color.white);

      //Set up the time control area selection
      Panel p1=new Panel();
      Panel p2=new Panel();
      Label l2=new Label("INTERVAL");
      p2.add(l2);
      timeselection=new Choice();
      for(int j=0;j<listoftime.length;j++)
	 timeselection.addItem(listoftime[j]);
      timeselection.addItemListener(this);
      // Picks the middle entry: (6 - 1) / 2 = 2, so "5" is selected, which equals Graph's default
      // time of 5.
      String nameOfTime=listoftime[(listoftime.length-1)/2];
      timeselection.select(nameOfTime);
      p2.add(timeselection);
      add(p2);
      // select() does not fire an item event, so the listener would never report this first
      // interval and the graph is told directly.
      graph.changeTimeGap(Integer.parseInt(nameOfTime));
      
      //Set up the color selection
      CheckboxGroup context=new CheckboxGroup();
      // The group keeps exactly one of the two checked; their events only flip the foreground
      // field and recolor nothing by themselves.
      fore=new Checkbox("ForeGround", context, true);
      back=new Checkbox("BackGround", context, false);
      fore.addItemListener(this);
      back.addItemListener(this);
      Label l1=new Label("COLOR");
      p1.add(l1);
      p1.add(fore);
      p1.add(back);
      // No initial color is sent, so the graph keeps its own black-on-white defaults until the
      // user picks an entry.
      colors=new Choice();
      for (int i=0; i<listofcolors.length; i++)
	 colors.addItem(listofcolors[i]);
      colors.addItemListener(this);
      p1.add(colors);
      add(p1);

      //Set up the symbol selection
      Panel p3=new Panel();
      Label l3=new Label("SYMBOL SELECTION");
      p3.add(l3);
      symbolselection=new Choice();
      for(int j=0;j<listofsymbols.length;j++)
	 symbolselection.addItem(listofsymbols[j]);
      symbolselection.addItemListener(this);
      p3.add(symbolselection);
      add(p3);

      //Set up the display selection
      Panel p4=new Panel();
      Label l4=new Label("DISPLAY SELECTION");
      p4.add(l4);
      displayselection=new Choice();
      for(int j=0;j<listofdisplays.length;j++)
	 displayselection.addItem(listofdisplays[j]);
      displayselection.addItemListener(this);
      p4.add(displayselection);
      add(p4);

      //Set up the brightness selection
      Panel p5=new Panel();
      Label l5=new Label("BRIGHTNESS SELECTION");
      p5.add(l5);
      brightselection=new Choice();
      for(int j=0;j<listofbright.length;j++)
	 brightselection.addItem(listofbright[j]);
      brightselection.addItemListener(this);
      p5.add(brightselection);
      add(p5);
   }

   /**
    * Compares the event source with each control by reference; every test runs, but only the
    * blocks for the control that fired match. Because foreground is read when the event arrives,
    * choosing BackGround and then a color changes the background.
    */
   public void itemStateChanged(ItemEvent ev){
      //COLOR SELECTION and FOREGROUND IS SELECTED
      if(ev.getItemSelectable()==colors && foreground){
	 // The index can address data because colors was filled from listofcolors in the same order.
	 int selection=((Choice)ev.getItemSelectable()).getSelectedIndex();
	 graph.changeDrawColor(data[selection]);
      }
      //COLOR SELECTION and BACKGROUND IS SELECTED
      if(ev.getItemSelectable()==colors && !foreground){
	 int selection=((Choice)ev.getItemSelectable()).getSelectedIndex();
	 graph.changeBackColor(data[selection]);
      }
      //WHICH COLOR IS SELECTED-FOREGROUND
      if(ev.getItemSelectable()==fore){
	 foreground=true;
      }
      //WHICH COLOR IS SELECTED-BACKGROUND
      if(ev.getItemSelectable()==back){
	 foreground=false;
      }
      //TIME CONTROL SELECTION
      if(ev.getItemSelectable()==timeselection){
	 String t=((Choice) ev.getItemSelectable()).getSelectedItem();
	 // Every item comes from listoftime, so the parse always sees an integer string.
	 graph.changeTimeGap(Integer.parseInt(t));
      }
      //SYMBOL SELECTION
      if(ev.getItemSelectable()==symbolselection){
	 String t=((Choice) ev.getItemSelectable()).getSelectedItem();
	 graph.changeSymbol(t);
      }
      //DISPLAY SELECTION
      if(ev.getItemSelectable()==displayselection){
	 int choice=((Choice)ev.getItemSelectable()).getSelectedIndex();
	 // Indexes follow the listofdisplays order; any other index does nothing.
	 switch(choice){
	 case 0:
	    graph.changeDisplayCurrent();
	    break;
	 case 1:
	    graph.changeDisplayTotal();
	    break;
	 case 2:
	    graph.changeDisplayTransit();
	    break;
	 }
      }
      //BRIGHTNESS SELECTION-FOREGROUND
      if(ev.getItemSelectable()==brightselection && foreground){
	 int choice=((Choice)ev.getItemSelectable()).getSelectedIndex();
	 // Graph only records a pending step here; the color itself changes during its next paint.
	 switch(choice){
	 case 0:
	    graph.ForeBrighten();
	    break;
	 case 1:
	    graph.ForeDarken();
	    break;
	 }	 
      }
      //BRIGHTNESS SELECTION-BACKGROUND
      if(ev.getItemSelectable()==brightselection && !foreground){
	 int choice=((Choice)ev.getItemSelectable()).getSelectedIndex();
	 switch(choice){
	 case 0:
	    graph.BackBrighten();
	    break;
	 case 1:
	    graph.BackDarken();
	    break;
	 }
      }
   }
   
}
