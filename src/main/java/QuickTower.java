import javafx.scene.Group;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.Polygon;

public class QuickTower extends GenericTower{
	/**
	 * Projectile path extention to monster location
	 */
	private LineTo projectileTo = new LineTo();
	/**
	 * Replaced by getShape in both constructors.
	 */
	private Polygon groundPoly = new Polygon();

	private int towerPrice 	= 100;
	/**
	 * Shell for default constructor
	 */
	public QuickTower(double _width){
		
		// Default values
		this.range 		 	= 200;
		// Costs 100, fires at targets within range 200.
		this.price 			= this.towerPrice;
		this.width 			= _width;
		
		// create the shape (group so i can easily transform multiple objects in one go)
		this.body = new Group();
		this.groundPoly = this.getShape();
		
		// Add shape to the group
		this.body.getChildren().add(this.groundPoly);
	}

	/**
	 * Class constructor
	 */
	public QuickTower(double _x, double _y, double _width){
		
		// Default values
		this.range 		 	= 200;
		this.price 			= this.towerPrice;
		this.width 			= _width;

		// Defined coordinates
		this.x 				= _x;
		this.y 				= _y;
		
		// Only this constructor registers the tower. The width-only constructor builds just the
		// shape, with no position or path.
		towers.add(this);
		
		// create the shape (group so i can easily transform multiple objects in one go)
		this.body = new Group();
		this.groundPoly = this.getShape();

		// The path is from the tower centre to the target point; rotate moves only the end point.
		this.projectilePath.getElements().add(this.projectileFrom);
		this.projectilePath.getElements().add(this.projectileTo);

		// The -width offset centres the 2w-wide shape on the body origin.
		this.groundPoly.setLayoutX(0.0 - this.width);
		this.groundPoly.setLayoutY(0.0 - this.width);
		this.groundPoly.setFill(Color.BLACK);
		this.groundPoly.setStroke(Color.YELLOWGREEN);
		this.groundPoly.setStrokeWidth(2);

		DropShadow outerGlow = new DropShadow();
		outerGlow.setOffsetX(0);
		outerGlow.setOffsetY(0);
		outerGlow.setRadius(20);
		outerGlow.setColor(Color.YELLOWGREEN);
		groundPoly.setEffect(outerGlow);

		// Add shape to the group
		this.body.getChildren().add(this.groundPoly);

		// move the body to the x and y coordinates
		this.body.setLayoutX(this.x);
		this.body.setLayoutY(this.y);

		// starter coordinates fixed on the tower
		this.projectileFrom.setX(this.x);
		this.projectileFrom.setY(this.y);
		this.projectileTo.setX(this.x);
		this.projectileTo.setY(this.y);

		// Initialise the range circle.
		this.rangeCircle = new Circle(this.x, this.y, this.range);
		// The body rotates through the rotation transform, which rotate() updates.
		this.body.getTransforms().add(this.rotation);
		this.rangeCircle.setFill(Color.WHITE);
		this.rangeCircle.setOpacity(0.0);
	}

	// Returns an arrowhead shaped polygon based off of the towers width
	@Override
	public Polygon getShape(){
		Polygon poly = new Polygon();

		double x = this.width;
		// With width 20 the arrowhead spans 40 by 40: tip at (20,0), notch at (20,25), base
		// corners at y=40.
		double y = this.width * 2;

		poly.getPoints().addAll(new Double[] {
				0.0, y,
				x, 1.25 * x,
				2*x, y,
				x, 0.0});
		// Centres the shape on the origin so rotation pivots about the tower position.
		poly.setLayoutX(0.0 - this.width);
		poly.setLayoutY(0.0 - this.width);
		
		return poly;
	}
	
	/**
	 * Turret rotates and extent's the line to point at the monsters coordinates.
	 */
	@Override
	public void rotate(double monsterX, double monsterY) {
		// Point turret towards monster
		double rot = Math.toDegrees(Math.atan2(y - monsterY, x - monsterX));
		rotation.setAngle(rot - 90);
		// extent the line behind the object towards target coordinates
		this.projectileTo.setX(monsterX);
		this.projectileTo.setY(monsterY);
	}

	/**
	 * Fires a QuickProjectile at the monster when the tower has ammo.
	 */
	@Override
	public void shoot(GenericMonster m) {
		// hasAmmo is cleared by the projectile and restored after its reload, which limits the
		// fire rate.
		if(this.hasAmmo) {
			new QuickProjectile(this, m);
		}
	}
}
