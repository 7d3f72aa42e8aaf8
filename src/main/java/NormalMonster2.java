import javafx.geometry.Bounds;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;

public class NormalMonster2 extends GenericMonster{
	private Rectangle bodyShape;

	/**
	 * Class constructor
	 */
	public NormalMonster2(Path _path) {
		// Has 190 health and is 35 wide. Reward and lives cost match NormalMonster.
		this.initHealth = 190;
		this.reward 	= 5;
		this.width 		= 35;
		this.livesCost = 1;

		// The shared static counter gives each monster a distinct id, counted across all variants.
		idCounter++;
		this.id = idCounter;
		monsters.add(this);

		this.path 	= _path;
		health 		= initHealth;

		this.bodyShape = new Rectangle(width, width);
		this.bodyShape.setFill(Color.BLACK);
        this.bodyShape.setStroke(Color.LIGHTPINK);
        this.bodyShape.setStrokeWidth(2);
        
        outerGlow.setOffsetX(0);
        outerGlow.setOffsetY(0);
        outerGlow.setRadius(10);
        outerGlow.setColor(Color.LIGHTPINK);
        
        this.bodyShape.setEffect(outerGlow);

		// The body starts transparent; moveAlongPath, called at the end of this constructor, fades
		// it in.
		this.body.setOpacity(0.0);
		this.body.getChildren().add(this.bodyShape);
		
		Defence.monsterGroup.getChildren().add(this.body);
		initHealthBar();

		// Tracks monsters x and y coordinates
		// Registered before moveAlongPath, so realX and realY and the health bar follow the body
		// from its first move.
		this.body.boundsInParentProperty().addListener((observable, oldValue, newValue) -> {
			Bounds value = observable.getValue();
			// With width 35 and minX 200 this gives 217.5. The symmetric glow does not shift the
			// centre.
			realX = value.getMinX() + (value.getWidth() * 0.5);
			realY = value.getMinY() + (value.getHeight() * 0.5);
			this.showHealthBar();
			this.moveHealthBar();
		});

		this.moveAlongPath();
	}
	
}
