import javafx.geometry.Bounds;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;

public class NormalMonster3 extends GenericMonster{
	private Rectangle bodyShape;

	/**
	 * Class constructor
	 */
	public NormalMonster3(Path _path) {
		// Has 280 health and is 40 wide. Reward and lives cost match the other NormalMonsters.
		this.initHealth = 280;
		this.reward 	= 5;
		this.width 		= 40;
		this.livesCost = 1;

		// The counter is static, so ids are unique across every monster class that uses it.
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
		// Added before the monster starts moving, so the tracked centre and health bar never lag
		// the first move.
		this.body.boundsInParentProperty().addListener((observable, oldValue, newValue) -> {
			Bounds value = observable.getValue();
			// The centre is minX plus half the width: 40 wide at minX 0 gives 20. The zero-offset
			// glow keeps it centred.
			realX = value.getMinX() + (value.getWidth() * 0.5);
			realY = value.getMinY() + (value.getHeight() * 0.5);
			this.showHealthBar();
			this.moveHealthBar();
		});

		this.moveAlongPath();
	}
	
}
