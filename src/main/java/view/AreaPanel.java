/*
 * Draws the current vehicle-routing solution: a red depot, numbered customer squares and one
 * coloured polyline per vehicle, all scaled from a 100 x 100 world into a 600-pixel square. The
 * constructor and later update calls load the customers and working solution from a TabuSearch, or
 * from the controller's search, into shared fields and then request a repaint. paintComponent
 * reads those fields to draw the border, the customers and the routes.
 */
package view;

import control.InteractiveController;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.JPanel;

import model.Customers;
import model.Solution;
import model.TabuSearch;
import model.Vehicle;

/**
 * <pre>
 *   This panel displays the world which is updated through the observable pattern
 * </pre>
 */
public class AreaPanel extends JPanel {

	/**
	 * The working solution whose vehicle routes are drawn. The constructor's update call sets it
	 * before Swing's first paint, so drawRoutes can read it.
	 */
	private Solution solution;

	private Customers customers;
	
	/**
	 * Route colours, handed out in order, one per vehicle.
	 */
	private List<Color> colorList;
	
	/**
	 * Cached size, used as the modulus when cycling colours.
	 */
	private int colorListSize;
	
	public static final long serialVersionUID = 100000L;

	public AreaPanel(TabuSearch ts) {
		assert ts!=null;
		
		customers = ts.getCustomers();
		
		colorList= new ArrayList<>();

		colorList.add(Color.CYAN);
		colorList.add(Color.GREEN);
		colorList.add(Color.MAGENTA);
		colorList.add(Color.ORANGE);
		colorList.add(Color.PINK);
		colorList.add(Color.RED);
		colorList.add(Color.YELLOW);
		colorList.add(Color.BLUE);
		colorList.add(Color.BLACK);
		
		colorListSize = colorList.size();

		// Loads customers and solution at once, so the first paint has data.
		update(ts);

	}

	/**
	 * Updates the GUI with the latest solution data
	 */
	public void update(Observable observable) {
		// The check compares exact classes. An instance of a subclass matches neither branch, so
		// the panel keeps its old data but still repaints.
		if (observable.getClass() == TabuSearch.class) {
			customers = ((TabuSearch) observable).getCustomers();
			solution = ((TabuSearch) observable).getWorkingSolution();
		} else if (observable.getClass() == InteractiveController.class) {
			customers = ((InteractiveController) observable).getTs().getCustomers();
			solution = ((InteractiveController) observable).getTs()
					.getWorkingSolution();
		}
		repaint(); 
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;

		g2d.setStroke(new BasicStroke(2));
		g2d.setColor(Color.BLACK);
		// world space is 100 x 100 points
		// panel space is 600 x 600 pixels
		int start = 10; // border start offset
		int end = 610; // border end offset
		// (610 - 10) / 100 gives 6 pixels per world unit. World point (50, 20) maps to (10 + 300,
		// 10 + 120) = (310, 130).
		int scale = (end - start) / 100;
		// draw border
		g2d.drawLine(start, start, end, start);
		g2d.drawLine(end, start, end, end);
		g2d.drawLine(end, end, start, end);
		g2d.drawLine(start, end, start, start);

		// draw the customers
		drawCustomers(g2d, start, scale);

		// draw the routes for the vehicles
		drawRoutes(g2d, start, end);
	}

	private void drawCustomers(Graphics2D g2d, int start, int scale) {
		
		g2d.setStroke(new BasicStroke(2));
		g2d.setColor(Color.RED);
		int depotSize = 10;
		// Index 0 is drawn as the depot. Subtracting half the size centres the 10-pixel circle on
		// the point.
		g2d.fillOval(start + scale * customers.getCustomerCoordinates(0)[0]
				- depotSize / 2, start + scale * customers.getCustomerCoordinates(0)[1]
				- depotSize / 2, depotSize, depotSize);

		g2d.setColor(Color.BLACK);
		// Starts at 1 so the depot is not also drawn as a square.
		for (int i = 1; i < customers.getNumberOfCustomers(); i++) {
			int[] coordinates = customers.getCustomerCoordinates(i);
			g2d.drawRect(start + scale * coordinates[0] - 2, start + scale
					* coordinates[1] - 2, 4, 4);
			// The index label sits at the square's top-left corner.
			g2d.drawString(Integer.valueOf(i).toString(), start + scale
					* coordinates[0] - 2, start + scale * coordinates[1] - 2);
		}

	}

	private void drawRoutes(Graphics2D g2d, int start, int end) {
		g2d.setStroke(new BasicStroke(1));
		int colorCount=0;

		for (Vehicle v : solution.getVehicles()) {
			int size = v.getNumbersOfCustomersVisiting();
			// Each vehicle must list at least one visit, since entry 0 is read unconditionally.
			int customer1 = v.getCustomersVisiting().get(0);

			// draw lines
			Color colorSpecific = colorList.get(colorCount%colorListSize);
			colorCount++;

			for (int j = 1; j < size; j++) {
				int customer2 = v.getCustomersVisiting().get(j);
				// [row][x,y]
				drawLine(g2d, start, end,
						customers.getCustomerCoordinates(customer1)[0],customers.getCustomerCoordinates(customer1)[1],
						customers.getCustomerCoordinates(customer2)[0],customers.getCustomerCoordinates(customer2)[1],colorSpecific);
				
				customer1 = customer2;
			}
			// Closes the route with a segment between the depot and the vehicle's last visited
			// customer.
			drawLine(g2d, start, end,
					customers.getCustomerCoordinates(0)[0],customers.getCustomerCoordinates(0)[1],
					customers.getCustomerCoordinates(v.getCustomersVisiting().get(size-1))[0],customers.getCustomerCoordinates(v.getCustomersVisiting().get(size-1))[1],colorSpecific);
        }
        
	}

	private void drawLine(Graphics2D g2d, int start, int end, int x1, int y1,
			int x2, int y2,Color c) {
		g2d.setColor(c);
		// Recomputes the same 6-pixel scale from the border offsets.
		int scale = (end - start) / 100;
		g2d.drawLine(start + scale * x1, start + scale * y1, start + scale * x2,
				start + scale * y2);
	}

}
