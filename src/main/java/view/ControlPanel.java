/*
 * Builds a row of four buttons that all report to one shared controller. The controller tells them
 * apart only by their action command strings.
 */
package view;

import control.InteractiveController;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ControlPanel extends JPanel{

	private static final long serialVersionUID = 1L;

	public ControlPanel(InteractiveController controller) {
		JButton start = new JButton("Start");
		JButton step= new JButton("Step");
		JButton stop= new JButton("Stop");
		JButton newButton = new JButton("New");
		add(start);
		add(step);
		add(stop);
		add(newButton);
		start.addActionListener(controller);
		step.addActionListener(controller);
		stop.addActionListener(controller);
		newButton.addActionListener(controller);
		// The controller must dispatch on exactly these strings, so renaming one here requires the
		// same change in the controller.
		start.setActionCommand("start");
		step.setActionCommand("step");
		stop.setActionCommand("stop");
		newButton.setActionCommand("new");		
	}
	
}
