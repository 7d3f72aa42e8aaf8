import javafx.geometry.Bounds;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;

public class NormalMonster extends GenericMonster{
	private Rectangle bodyShape;
	
	/**
	 * Class constructor
	 */
	public NormalMonster(Path _path) {
		// Only these four stats differ between the NormalMonster variants; the rest of the
		// constructor is the same in each.
		this.initHealth = 100;
		this.reward 	= 5;
		this.width 		= 30;
		this.livesCost = 1;

		// Ids come from a shared static counter, so each new monster gets the next value.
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
		// The listener is attached before moveAlongPath, so every position change is tracked from
		// the first frame.
		this.body.boundsInParentProperty().addListener((observable, oldValue, newValue) -> {
			Bounds value = observable.getValue();
			// This is the centre of the bounds. With width 30 and minX 100 it gives 115. The
			// zero-offset glow widens both sides equally, so it leaves the centre unchanged.
			realX = value.getMinX() + (value.getWidth() * 0.5);
			realY = value.getMinY() + (value.getHeight() * 0.5);
			this.showHealthBar();
			this.moveHealthBar();
		});

		this.moveAlongPath();
	}
	
}
