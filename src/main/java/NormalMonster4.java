import javafx.geometry.Bounds;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;

public class NormalMonster4 extends GenericMonster{
	private Rectangle bodyShape;

	/**
	 * Class constructor
	 */
	public NormalMonster4(Path _path) {
		// Has 400 health and is 45 wide. Reward and lives cost are the same as the weaker
		// variants.
		this.initHealth = 400;
		this.reward 	= 5;
		this.width 		= 45;
		this.livesCost = 1;

		// The id comes from the shared static counter, incremented before it is read.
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
		// The listener exists before moveAlongPath, so the coordinates used by the health bar
		// follow the body from the start.
		this.body.boundsInParentProperty().addListener((observable, oldValue, newValue) -> {
			Bounds value = observable.getValue();
			// The centre of the bounds: 45 wide at minX 10 gives 32.5. Symmetric glow padding does
			// not move it.
			realX = value.getMinX() + (value.getWidth() * 0.5);
			realY = value.getMinY() + (value.getHeight() * 0.5);
			this.showHealthBar();
			this.moveHealthBar();
		});

		this.moveAlongPath();
	}
	
}
