import javafx.scene.Group;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.CubicCurveTo;
import javafx.scene.shape.Polygon;

public class RocketTower extends GenericTower {
	/**
	 * Projectile path extention to monster location
	 */
	private CubicCurveTo projectileTo = new CubicCurveTo();

	/**
	 * Costs 150. Range is 400, double that of QuickTower.
	 */
	private int towerPrice 	= 150;
	/**
	 * Control points are raised this far above the tower and the target to make the arc.
	 */
	private double projectileHeight = 400;

	/**
	 * Shell for default constructor
	 */
	public RocketTower(double _width){
		// Default values
		this.range 		 	= 400;
		this.price 		= this.towerPrice;
		this.width 			= _width;
		
		// create the shape (group so i can easily transform multiple objects in one go)
		this.body = new Group();
		// This constructor only builds the shape; it gives no position, path or registration.
		this.groundPoly = this.getShape();
		
		// Add shape to the group
		this.body.getChildren().add(this.groundPoly);
	}
	
	/**
	 * Class constructor
	 */
	public RocketTower(double _x, double _y, double _width){
		// Default values
		this.range 		 	= 400;
		this.price 		= this.towerPrice;
		this.width 			= _width;

		// Defined coordinates
		this.x = _x;
		this.y = _y;

		// Only the positioned constructor adds the tower to towers.
		towers.add(this);

		// create the shape (group so i can easily transform multiple objects in one go)
		this.body = new Group();
		this.groundPoly = this.getShape();

		// The path runs from the tower to a cubic curve whose end and controls are reset by
		// rotate().
		this.projectilePath.getElements().add(this.projectileFrom);
		this.projectilePath.getElements().add(this.projectileTo);

		// The -width offset centres the 2w-wide diamond on the body origin.
		this.groundPoly.setLayoutX(0.0 - this.width);
		this.groundPoly.setLayoutY(0.0 - this.width);
		this.groundPoly.setFill(Color.BLACK);
		this.groundPoly.setStroke(Color.YELLOW);
		this.groundPoly.setStrokeWidth(2);
		DropShadow outerGlow = new DropShadow();
		outerGlow.setOffsetX(0);
		outerGlow.setOffsetY(0);
		outerGlow.setRadius(20);
		outerGlow.setColor(Color.YELLOW);
		groundPoly.setEffect(outerGlow);


		// Add shape to the group
		this.body.getChildren().add(this.groundPoly);

		// move the body to the x and y coordinates
		this.body.setLayoutX(this.x);
		this.body.setLayoutY(this.y);

		// starter coordinates fixed on the tower
		this.projectileFrom.setX(this.x);
		this.projectileFrom.setY(this.y);
		// The end and both control points start at the tower, so the path is a zero-length curve
		// until rotate is first called.
		this.projectileTo.setX(this.x);
		this.projectileTo.setY(this.y);

		this.projectileTo.setControlX1(this.x);
		this.projectileTo.setControlY1(this.y);
		this.projectileTo.setControlX2(this.x);
		this.projectileTo.setControlY2(this.y);

		// Initialise the range circle.
		this.rangeCircle = new Circle(this.x, this.y, this.range);
		// The rotation transform is added, but rotate() here never changes its angle, so the
		// diamond does not turn.
		this.body.getTransforms().add(this.rotation);
		this.rangeCircle.setFill(Color.WHITE);
		this.rangeCircle.setOpacity(0.0);
	}

	// Returns a diamond shaped polygon based off of the towers width
	@Override
	public Polygon getShape(){
		Polygon poly = new Polygon();
		double x = this.width;
		double y = this.width * 2;

		// With width 20 the diamond has its corners at (20,40), (0,20), (20,0) and (40,20), a
		// 40x40 bounding box.
		poly.getPoints().addAll(new Double[] { x, y,
				0.0, x,
				x, 0.0,
				y, x });
		poly.setLayoutX(0.0 - this.width);
		poly.setLayoutY(0.0 - this.width);

		return poly;
	}

	/**
	 * Projectile arcs towards the target coordinates.
	 * Line follows: start coords -> control1 -> control2 -> end coords
	 */
	@Override
	public void rotate(double monsterX, double monsterY) {
		// extent the curve towards target coordinates
		this.projectileTo.setX(monsterX);
		this.projectileTo.setY(monsterY);
		// The curve rises 400 above the tower, then descends from 400 above the target. From
		// (100,500) to (300,500), the controls are (100,100) and (300,100).
		this.projectileTo.setControlX1(this.x);
		this.projectileTo.setControlY1(this.y - projectileHeight);
		this.projectileTo.setControlX2(monsterX);
		this.projectileTo.setControlY2(monsterY - projectileHeight);
	}

	/**
	 * Instantly creates and fires an instance of the RocketProjectile class.
	 * Projectile flies up then down towards the x, y of the monster.
	 */
	@Override
	public void shoot(GenericMonster m) {
		if(this.hasAmmo) {
			// Grabs the target x and y before it creates the projectile
			// so the impact point stays fixed while the monster moves.
			double endX = projectileTo.getX();
			double endY = projectileTo.getY();
			new RocketProjectile(this, m, endX, endY);
		}
	}
}
