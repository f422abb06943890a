package jalrolor.io;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.JGraphLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphModel;

/**
 *
 * @file GraphComponentBuilder.java
 * <p>
 * Helper class to construct a new graph component.
 * </p>
 */
final class GraphComponentBuilder implements Runnable {

	/**
	 * Graph model to render
	 */
	private GraphModel model;
	
	/**
	 * Tool tip provider
	 */
	final GraphToolTipProvider toolTipProvider;

	/**
	 * Graph layout to use
	 */
	private JGraphLayout layout;
	
	/**
	 * Containing document
	 */
	final IODocument document;
	
	
	/**
	 * Constructor.
	 * 
	 * @param document
	 *            containing document
	 * @param model
	 *            graph model to render
	 * @param toolTipProvider
	 *            tool tip provider
	 * @param layout
	 *            graph layout to use
	 */
	GraphComponentBuilder(final IODocument document, final GraphModel model,
			final GraphToolTipProvider toolTipProvider,
			final JGraphLayout layout) {
		super();
		this.document = document;
		this.model = model;
		this.toolTipProvider = toolTipProvider;
		this.layout = layout;
	}

	
	@Override
	public final void run() {
		// Construct graph
		final JGraph graph = new ProofGraph(this, model);

		// Register tool tips
		ToolTipManager.sharedInstance().registerComponent(graph);

		// Graph settings
		graph.setAntiAliased(true);
		// Every editing and selection feature is turned off, so the graph is display-only.
		graph.setBendable(false);
		graph.setCloneable(false);
		graph.setConnectable(false);
		graph.setDisconnectable(false);
		graph.setDropEnabled(false);
		graph.setEditable(false);
		graph.setSizeable(false);
		graph.setMoveable(false);
		graph.setSelectionEnabled(false);
		graph.setAutoResizeGraph(false);

		final PreventCellSelectionModel gsm =
			new PreventCellSelectionModel(this, graph);
		// The custom selection model is installed after selection was disabled above.
		graph.setSelectionModel(gsm);

		// Wrap graph in panel
		final JPanel jgraphPanel = new JPanel();
		// The listener is attached to the wrapper panel, not the graph, because the panel is the
		// component that gets resized inside the document.
		final ComponentAdapter resizeListener =
			new ResizeListener(this, jgraphPanel, graph);
		jgraphPanel.addComponentListener(resizeListener);
		jgraphPanel.setLayout(new BorderLayout());
		jgraphPanel.add(graph, BorderLayout.CENTER);
		jgraphPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// The panel is appended before the layout runs; this method runs on the event dispatch
		// thread, so this ordering is safe for Swing.
		document.appendComponent(jgraphPanel);

		// Apply layout (if any)
		if (layout != null) {
			final JGraphFacade facade = new JGraphFacade(graph);
			layout.run(facade);
			// The layout results are collected as nested attribute maps and applied to the view in
			// one edit.
			final Map nested = facade.createNestedMap(true, true);
			graph.getGraphLayoutCache().edit(nested);
		}

		// One resize pass is run immediately so the panel is sized before any real resize event
		// arrives; the listener must therefore accept a null event.
		resizeListener.componentResized(null);
	}
}
