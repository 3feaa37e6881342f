package view;

import control.InteractiveController;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import model.TabuSearch;

/**
 * <pre>
 * 
 * This is the main of which the order of several GUI panels are decided
 * 
 * </pre>
 */

public class WorldView implements Observer {
	private ControlPanel controlPanel;
	private AreaPanel areaPanel;
	private StatusPanel statusPanel;
	private ParameterPanel parameterPanel;

	public WorldView(TabuSearch ts, InteractiveController controller) {
		// Closing the window ends the whole application.
		JFrame worldView = new JFrame("VRPTW by Alex Morgan");
		worldView.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		worldView.setSize(1000, 750);

		// create the menu bar at the top of the window
		JMenuBar menuBar = new JMenuBar();
		worldView.setJMenuBar(menuBar);

		// create a menu
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F); // alt-f will open File
		menuBar.add(fileMenu);

		// create menu items
		JMenuItem load = new JMenuItem("Load data", KeyEvent.VK_L);
		JMenuItem quit = new JMenuItem("Quit", KeyEvent.VK_Q);

		fileMenu.add(load);
		fileMenu.add(quit);

		// Menu items share the controller with the buttons and are told apart by their action
		// commands.
		load.addActionListener(controller);
		quit.addActionListener(controller);

		load.setActionCommand("load");
		quit.setActionCommand("quit");

		controlPanel = new ControlPanel(controller);
		// Both panels read the initial solution from ts, so they show data before any notification
		// arrives.
		areaPanel = new AreaPanel(ts);
		statusPanel = new StatusPanel(ts);
		parameterPanel = new ParameterPanel();
		
		// The controller reads k from this panel, so it must be handed over before any action
		// fires.
		controller.setParameterPanel(parameterPanel);
		
		worldView.add(controlPanel, BorderLayout.NORTH);
		worldView.add(areaPanel, BorderLayout.CENTER);
		worldView.add(statusPanel, BorderLayout.SOUTH);
		worldView.add(parameterPanel, BorderLayout.EAST);

		worldView.setVisible(true);
	}

	@Override
	public void update(Observable model, Object arg) {
		// A search replaced by the controller is followed from now on.
		if (model instanceof InteractiveController) {
			((InteractiveController) model).getTs().addObserver(this);
		}
		areaPanel.update(model);
		statusPanel.update(model);
	}
}
