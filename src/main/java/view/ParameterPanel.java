/*
 * Holds the optimisation parameters. Only k_max is shown to the user, as a combo box of 1 to 3.
 * The other values are plain fields that start at zero until their setters are called.
 */
package view;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <pre>
 *	This panel displays changeable parameters for the optimization
 * </pre>
 */
public class ParameterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel parameters;

	private JComboBox k_combo;

	private int k_max;
	private int d_max;
	
	private int iterationLimit;
	
	private int tabuListLength;

	public ParameterPanel() {
		Integer[] k_maxs = { 1, 2, 3 };

		k_combo = new JComboBox<Integer>(k_maxs);
		// Index 1 preselects the value 2.
		k_combo.setSelectedIndex(1);
		add(k_combo);

	}

	public int getK_max() {
		// Reads the live combo selection, unboxed from Integer, rather than the k_max field. This
		// means values passed to setK_max are not returned here.
		return ((Integer) k_combo.getSelectedItem());
	}

	public void setK_max(int k_max) {
		this.k_max = k_max;
	}

	public int getD_max() {
		return d_max;
	}

	public void setD_max(int d_max) {
		this.d_max = d_max;
	}

	public int getIterationLimit() {
		return iterationLimit;
	}

	public void setIterationLimit(int iterationLimit) {
		this.iterationLimit = iterationLimit;
	}

	public int getTabuListLength() {
		return tabuListLength;
	}

	public void setTabuListLength(int tabuListLength) {
		this.tabuListLength = tabuListLength;
	}
}
