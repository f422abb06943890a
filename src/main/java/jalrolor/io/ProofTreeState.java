package jalrolor.io;

import java.awt.Color;

/**
 *
 * @file ProofTreeState.java
 * <p>
 * Proof tree state.
 * </p>
 */
public class ProofTreeState {

	/**
	 * State label
	 */
	private String stateLabel;

	/**
	 * State label color
	 */
	private Color stateLabelColor;

	/**
	 * State tool tip
	 */
	private String stateTooltip;

	/**
	 * Edge label
	 */
	private String edgeLabel;

	/**
	 * Edge label color
	 */
	private Color edgeLabelColor;

	/**
	 * Constructor with tool tip.
	 * 
	 * @param stateLabel
	 *            state label
	 * @param stateLabelColor
	 *            state label color
	 * @param stateTooltip
	 *            state tool tip
	 * @param edgeLabel
	 *            edge label
	 * @param edgeLabelColor
	 *            edge label color
	 */
	public ProofTreeState(final String stateLabel,
			final Color stateLabelColor, final String stateTooltip,
			final String edgeLabel, final Color edgeLabelColor) {
		this.stateLabel = stateLabel;
		this.stateLabelColor = stateLabelColor;
		this.stateTooltip = stateTooltip;
		this.edgeLabel = edgeLabel;
		this.edgeLabelColor = edgeLabelColor;
	}

	/**
	 * Constructor. Sets the tool tip to the state label.
	 * 
	 * @param stateLabel
	 *            state label
	 * @param stateLabelColor
	 *            state label color
	 * @param edgeLabel
	 *            edge label
	 * @param edgeLabelColor
	 *            edge label color
	 */
	public ProofTreeState(final String stateLabel,
			final Color stateLabelColor, final String edgeLabel,
			final Color edgeLabelColor) {
		// The state label doubles as the tool tip text.
		this(stateLabel, stateLabelColor, stateLabel, edgeLabel,
				edgeLabelColor);
	}

	/**
	 * Return the state label.
	 * 
	 * @return state label
	 */
	public String getStateLabel() {
		return stateLabel;
	}

	/**
	 * Return the state label color.
	 * 
	 * @return label color
	 */
	public Color getStateLabelColor() {
		return stateLabelColor;
	}

	/**
	 * Return the state tool tip.
	 * 
	 * @return tool tip
	 */
	public String getStateTooltip() {
		return stateTooltip;
	}

	/**
	 * Return the edge label.
	 * 
	 * @return edge label
	 */
	public String getEdgeLabel() {
		return edgeLabel;
	}

	/**
	 * Return the edge label color.
	 * 
	 * @return edge label color
	 */
	public Color getEdgeLabelColor() {
		return edgeLabelColor;
	}

	@Override
	public String toString() {
		// Returns the state label, which is what graph cells display when they render this object
		// as text.
		return stateLabel;
	}
}
