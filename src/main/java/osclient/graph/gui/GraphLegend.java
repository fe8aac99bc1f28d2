package osclient.graph.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Shape;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import osclient.graph.visualization.AdhocShapeFactory;

/**
 * Legend of the query graphs: the colours of the levels, the shapes of the vertices and the use of
 * the mouse. Closing it enables again the button that opened it.
 */
public class GraphLegend extends JDialog {

	private static final long serialVersionUID = 6511032961226218254L;

	/**
	 * The level colours used by QueryGraph, from level 0 to level 5.
	 */
	static final Color[] COLORES = { new Color(0, 34, 85), new Color(0, 68, 170), new Color(42, 127, 255),
			new Color(140, 180, 255), new Color(213, 229, 255), new Color(255, 255, 255) };

	public GraphLegend(final JButton legend) {
		setTitle("Legend");
		JPanel pan = new JPanel(new GridLayout(0, 1));
		pan.setBackground(Color.WHITE);
		pan.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		pan.add(titulo("Levels"));
		AdhocShapeFactory asf = new AdhocShapeFactory();
		for (int i = 0; i < COLORES.length; i++) {
			pan.add(new JLabel("Level " + i, new ShapeIcon(asf.getEllipse(null), COLORES[i]), JLabel.LEFT));
		}
		pan.add(titulo("Shapes"));
		pan.add(new JLabel("Class", new ShapeIcon(asf.getEllipse(null), Color.GRAY), JLabel.LEFT));
		pan.add(new JLabel("Class with hidden neighbours", new ShapeIcon(asf.getAdhocShape(null), Color.GRAY), JLabel.LEFT));
		pan.add(new JLabel("Tool instance", new ShapeIcon(asf.getT(null), Color.GRAY), JLabel.LEFT));
		pan.add(titulo("Mouse"));
		pan.add(new JLabel("Left click: pick a vertex"));
		pan.add(new JLabel("Right click: hide a vertex"));
		pan.add(new JLabel("Double click: expand or collapse a vertex"));
		pan.add(new JLabel("Drag: move the picked vertices"));
		add(pan);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				legend.setEnabled(true);
			}
		});
	}

	private static JLabel titulo(String texto) {
		JLabel jl = new JLabel(texto);
		jl.setFont(new Font("Helvetica", Font.BOLD, 14));
		return jl;
	}

	/**
	 * A vertex shape, filled with a colour and outlined in black.
	 */
	static class ShapeIcon implements Icon {
		final Shape shape;
		final Color color;

		ShapeIcon(Shape s, Color c) {
			// The factory reuses its shape objects, so a copy is kept.
			shape = AffineTransform.getScaleInstance(1.6, 1.6).createTransformedShape(s);
			color = c;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.translate(x + getIconWidth() / 2, y + getIconHeight() / 2);
			g2.setColor(color);
			g2.fill(shape);
			g2.setColor(Color.BLACK);
			g2.draw(shape);
			g2.dispose();
		}

		public int getIconWidth() {
			return 24;
		}

		public int getIconHeight() {
			return 20;
		}
	}
}
