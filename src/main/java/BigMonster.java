/*
 * Sets the monster's stats, adds it to the shared monster list and builds its black circle with a
 * purple glow, hidden at opacity zero. GenericMonster then supplies the health bar, the fade-in
 * and the walk along the given path.
 */
import javafx.geometry.Bounds;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Path;

/**
 * First and weakest of the big monster tiers: 460 health on a 60 px circle, costing 3 lives if
 * it reaches the end.
 */
public class BigMonster extends GenericMonster
{
	private Circle bodyShape;
	
	public BigMonster(Path _path) 
	{
		// Stats must come first, because initHealthBar reads width and health copies initHealth.
		initHealth = 460;
  		reward = 50;
  		width = 60;
		livesCost = 3;
		idCounter++;
		id = idCounter;
		monsters.add(this);
		
		path = _path;
		health = initHealth;
		
		// The radius is half the width, here 30 px.
		bodyShape = new Circle(width * 0.5);
		bodyShape.setFill(Color.BLACK);
		bodyShape.setStroke(Color.MEDIUMPURPLE);
		bodyShape.setStrokeWidth(2);
		
		outerGlow.setOffsetX(0);
		outerGlow.setOffsetY(0);
		outerGlow.setRadius(20);
		outerGlow.setColor(Color.MEDIUMPURPLE);
		bodyShape.setEffect(outerGlow);
		
		body.setOpacity(0);
		body.getChildren().add(bodyShape);
		Defence.monsterGroup.getChildren().add(body);
		
		initHealthBar();
		
		// Each move recomputes the on-screen center. The health bar stays hidden from
		// initHealthBar until this first fires, which happens once the walk starts.
		body.boundsInParentProperty().addListener((observable, oldValue, newValue) -> {
			Bounds value = observable.getValue();
			realX = value.getMinX() + value.getWidth() * 0.5;
			realY = value.getMinY() + value.getHeight() * 0.5;
			
			showHealthBar();
			moveHealthBar();
		});
		
		moveAlongPath();
	}
}
