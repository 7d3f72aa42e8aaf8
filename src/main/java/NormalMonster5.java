import javafx.geometry.Bounds;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;

public class NormalMonster5 extends GenericMonster{
	private Rectangle bodyShape;

	/**
	 * Class constructor
	 */
	public NormalMonster5(Path _path) {
		// The toughest variant, with 550 health and 60 wide. Reward and lives cost are unchanged.
		this.initHealth = 550;
		this.reward 	= 5;
		this.width 		= 60;
		this.livesCost = 1;

		// Incrementing before assigning means each monster takes the next id.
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
		// Attached before movement begins, so realX, realY and the health bar track every bounds
		// change.
		this.body.boundsInParentProperty().addListener((observable, oldValue, newValue) -> {
			Bounds value = observable.getValue();
			// The centre of the bounds: 60 wide at minX 100 gives 130. The equal glow on both
			// sides leaves it centred.
			realX = value.getMinX() + (value.getWidth() * 0.5);
			realY = value.getMinY() + (value.getHeight() * 0.5);
			this.showHealthBar();
			this.moveHealthBar();
		});

		this.moveAlongPath();
	}
	
}
