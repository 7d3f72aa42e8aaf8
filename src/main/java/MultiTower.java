/*
 * Places a hexagonal, green-glowing tower that fires a volley at a random subset of the monsters
 * in range. It shuffles a copy of its range list, picks from one to all of them, and aims the end
 * of its shared projectile path at each in turn. It launches a MultiProjectile along the path for
 * each target. A reused pause then restores hasAmmo after 250 ms.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javafx.animation.PauseTransition;
import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Shape;
import javafx.util.Duration;

public class MultiTower extends GenericTower
{
    
    private LineTo projectileTo = new LineTo();

    private int towerPrice = 200;
    
    private Random random = new Random();
    
    private int reloadTime = 250;
    
    private int minHit = 1;
    
    private PauseTransition pt = new PauseTransition();
    
    /**
     * This builds only the shape. It sets no position, range circle or projectile path, and the
     * tower is not added to towers.
     */
    public MultiTower(double _width)
    {
		range = 150;
		price = towerPrice;
        
        width = _width;
        
		body = new Group();
    	groundPoly = getShape();
    	body.getChildren().add(groundPoly);
    }
    
    public MultiTower(double _x, double _y, double _width)
    {
		range = 150;
		price = towerPrice;
		
		width = _width;
        
        x = _x;
        y = _y;
        
		towers.add(this);
        
		body = new Group();
    	groundPoly = getShape();
    	
        // The path runs from the tower center to projectileTo. Both ends start at the center until
        // rotate moves the end.
        projectilePath.getElements().add(projectileFrom);
        projectilePath.getElements().add(projectileTo);
        
        // This shifts the hexagon by -width, so its center (width, width) sits on the body origin.
        // For example, width 20 puts (20, 20) at (0, 0), which makes the body layout x, y the
        // tower center.
        groundPoly.setLayoutX(0 - width);
        groundPoly.setLayoutY(0 - width);
        groundPoly.setFill(Color.BLACK);
        groundPoly.setStroke(Color.LIGHTGREEN);
        groundPoly.setStrokeWidth(2);

        DropShadow outerGlow = new DropShadow();
        outerGlow.setOffsetX(0);
        outerGlow.setOffsetY(0);
        outerGlow.setRadius(20);
        outerGlow.setColor(Color.LIGHTGREEN);
        groundPoly.setEffect(outerGlow);
    	
    	body.getChildren().add(groundPoly);
    	
    	body.setLayoutX(x);
    	body.setLayoutY(y);
        
        projectileFrom.setX(x);
        projectileFrom.setY(y);
        projectileTo.setX(x);
        projectileTo.setY(y);
        
        rangeCircle = new Circle(x, y, range);
        
        body.getTransforms().add(rotation);
        rangeCircle.setFill(Color.WHITE);
        rangeCircle.setOpacity(0);
    }
    
    @Override
	public Polygon getShape()
	{
        Polygon poly = new Polygon();
        poly.getPoints().addAll(-3.0, width,
        		width * 0.5, width * 2,
        		width * 1.5, width * 2,
        		width * 2 + 3, width,
        		width * 1.5, 0d,
        		width * 0.5, 0d);
        poly.setLayoutX(0 - width);
        poly.setLayoutY(0 - width);

		return poly;
	}
    
    /**
     * This does not turn the body. It only moves the projectile path's end to the monster center.
     */
    @Override
	public void rotate(double monsterX, double monsterY)
    {
        projectileTo.setX(monsterX);
        projectileTo.setY(monsterY);
    }
	
	@Override
    public void shoot(GenericMonster m)
	{
		new MultiProjectile(this, m, projectilePath);
	}
	
	@Override
	public void handleMonsters()
	{
		if (hasAmmo)
		{
			if (monstersInRange.size() > 0)
			{
				hasAmmo = false;
				
				// The shuffle works on a copy, so the tower's own list keeps its order.
				List<GenericMonster> lookingAt = new ArrayList<GenericMonster>(monstersInRange);
				
				Collections.shuffle(lookingAt);
				
				// Shoot at a random number of monsters, at least minHit.
				int shootAt = minHit + random.nextInt(lookingAt.size());
			
				// With minHit 1, nextInt(n) gives 0 to n-1, so shootAt runs from 1 to n. For
				// example, 3 monsters in range gives 1 to 3 shots, so the clamp only matters if
				// minHit is raised.
				if (shootAt > lookingAt.size())
					shootAt = lookingAt.size();
				
				for (int i = 0; i < shootAt; i++)
				{
					GenericMonster monsterInSight = lookingAt.get(i);
					
					Shape monsterBody = monsterInSight.getBody();
					Bounds monsterBounds = monsterBody.localToScene(monsterBody.getBoundsInLocal());
					
					double monsterX = monsterBounds.getMinX() + monsterBounds.getWidth() * 0.5;
					double monsterY = monsterBounds.getMinY() + monsterBounds.getHeight() * 0.5;

					// Aiming comes before shooting, so each projectile is built on the path just
					// aimed.
					rotate(monsterX, monsterY);
					shoot(monsterInSight);
				}
				
				pt.setDuration(Duration.millis(reloadTime));
				pt.setOnFinished(e -> {
					hasAmmo = true;
				});
        		pt.play();
			}
		}

	}
}
