/*
 * Builds vertex outline shapes from a per-vertex size and aspect ratio, with every shape centred
 * on the origin so the renderer can move it onto the vertex position. The rectangle and ellipse
 * getters write into static frame objects shared by all instances and return them, so each call
 * overwrites the frame an earlier call returned. The shape methods turn those frames into new Area
 * objects before returning.
 */
package osclient.graph.visualization;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.ConstantVertexAspectRatioFunction;
import edu.uci.ics.jung.graph.decorators.ConstantVertexSizeFunction;
import edu.uci.ics.jung.graph.decorators.VertexAspectRatioFunction;
import edu.uci.ics.jung.graph.decorators.VertexSizeFunction;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;


public class AdhocShapeFactory {

	protected VertexSizeFunction vsf;
	protected VertexAspectRatioFunction varf;

	public AdhocShapeFactory(VertexSizeFunction vsf,
			VertexAspectRatioFunction varf) {
		this.vsf = vsf;
		this.varf = varf;
	}

	/**
	 * Defaults to a constant size of 10 and an aspect ratio of 1.
	 */
	public AdhocShapeFactory() {
		this(new ConstantVertexSizeFunction(10), new ConstantVertexAspectRatioFunction(1));
	}


	private static final Ellipse2D e = new Ellipse2D.Float();
	private static final Ellipse2D i = new Ellipse2D.Float();

	/**
	 * A filled ellipse with a smaller ellipse cut out of its lower right quarter. For size 9 and
	 * ratio 1 the outer frame is (-4.5, -4.5, 9, 9) and the hole is (0, 0, 3, 3).
	 */
	public Shape getAdhocShape(Vertex v) {

		e.setFrame(getRectangle(v));
		i.setFrame(getHalfRectangle(v));
		Area ear = new Area(e);
		Area iar = new Area(i);
		ear.subtract(iar);
		return ear;
	}

	/**
	 * A T shape: a bar as wide as the vertex along the top of its box, joined to a centred stem a
	 * quarter as wide. For size 12 and ratio 1 the bar is (-6, -6, 12, 3) and the stem is (-1.5,
	 * -6, 3, 12).
	 */
	public Shape getT(Vertex v) {
		float widthH = vsf.getSize(v);
		float heightH = widthH * varf.getAspectRatio(v) / 4;
		float h_offsetH = -(widthH / 2);
		float v_offsetH = -(widthH / 2);
		Rectangle2D rhor = new Rectangle2D.Float();
		rhor.setFrame(h_offsetH, v_offsetH, widthH, heightH);
		RoundRectangle2D rrhor = getRoundRectangle(rhor);

		float widthV = vsf.getSize(v) / 4;
		float heightV = widthV * varf.getAspectRatio(v) * 4;
		float h_offsetV = -(widthV / 2);
		float v_offsetV = -(heightV / 2);
		Rectangle2D rver = new Rectangle2D.Float();
		rver.setFrame(h_offsetV, v_offsetV, widthV, heightV);
		RoundRectangle2D rrver = getRoundRectangle(rver);

		Area har = new Area(rrhor);
		Area var = new Area(rrver);
		har.add(var);
		return har;
	}

	/**
	 * Rounds the corners with an arc half the shorter side, so a 12 by 3 frame gets arcs of 1.5.
	 */
	public RoundRectangle2D getRoundRectangle(Rectangle2D frame) {
		float arc_size = (float) Math.min(frame.getHeight(), frame.getWidth())
				/ 2;

		RoundRectangle2D rr = new RoundRectangle2D.Float();
		rr.setRoundRect(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(), arc_size, arc_size);
		return rr;
	}

	/**
	 * A circle with a centred plus cut out of it. For size 9 and ratio 1 the horizontal cut is 6
	 * by 2 and the vertical cut is 2 by 6.
	 */
	public Shape getAdhocShape2(Vertex v) {

		e.setFrame(getRectangle(v));
		Area ear = new Area(e);

		Rectangle2D rhor = getRectangleHor(v);
		Area har = new Area(rhor);
		Rectangle2D rver = getRectangleVer(v);
		Area ver = new Area(rver);
		ear.subtract(har);
		ear.subtract(ver);
		return ear;
	}

	private static final Ellipse2D theEllipse = new Ellipse2D.Float();
	public Ellipse2D getEllipse(Vertex v) {
		theEllipse.setFrame(getRectangle(v));
		return theEllipse;
	}

	private static final Rectangle2D theRectangle = new Rectangle2D.Float();

	public Rectangle2D getRectangle(Vertex v) {
		float width = vsf.getSize(v);
		float height = width * varf.getAspectRatio(v);
		float h_offset = -(width / 2);
		float v_offset = -(height / 2);
		theRectangle.setFrame(h_offset, v_offset, width, height);
		return theRectangle;
	}
	private static final Rectangle2D horRectangle = new Rectangle2D.Float();
	public Rectangle2D getRectangleHor(Vertex v) {
		float width = vsf.getSize(v) * 2 / 3;
		float height = width * varf.getAspectRatio(v)/3;
		float h_offset = -(width / 2);
		float v_offset = -(height / 2);
		horRectangle.setFrame(h_offset, v_offset, width, height);
		return horRectangle;
	}
	private static final Rectangle2D verRectangle = new Rectangle2D.Float();
	public Rectangle2D getRectangleVer(Vertex v) {
		float width = vsf.getSize(v)*2/9;
		float height = width * varf.getAspectRatio(v)*3;
		float h_offset = -(width / 2);
		float v_offset = -(height / 2);
		verRectangle.setFrame(h_offset, v_offset, width, height);
		return verRectangle;
	}

	private static final Rectangle2D theIntRectangle = new Rectangle2D.Float();
	public Rectangle2D getHalfRectangle(Vertex v) {
		float width = vsf.getSize(v)/3;
		float height = width * varf.getAspectRatio(v);
		float h_offset = 0;
		float v_offset = 0;
		theIntRectangle.setFrame(h_offset, v_offset, width, height);
		return theIntRectangle;
	}
}
