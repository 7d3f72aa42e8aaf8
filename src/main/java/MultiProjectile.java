/*
 * Flies a small green triangle along a tower's projectile path in 70 ms, and only then deals 5
 * damage to the target. After that it removes itself from the projectile list and the scene.
 */
import javafx.animation.Interpolator;
import javafx.animation.PathTransition;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polygon;
import javafx.util.Duration;

public class MultiProjectile extends GenericProjectile
{
    private Polygon bullet;
    
    public MultiProjectile(GenericTower t, GenericMonster m, Path projectilePath)
    {
    	damage = 5;
    	hitTime = 70;
		fromTower = t;
		// This keeps the tower from firing until MultiTower's 250 ms reload pause sets hasAmmo
		// back.
		t.setHasAmmo(false);
    	projectiles.add(this);
		Defence.projectileGroup.getChildren().add(body);

    	bullet = new Polygon();
        // The triangle points along +x, and the orthogonal-to-tangent orientation turns it to face
        // the direction of flight.
        bullet.getPoints().addAll(0d, 0d, 0d, 10d, 10d, 5d);
    	bullet.setFill(Color.LIGHTGREEN);
    	body.getChildren().add(bullet);
    	
    	pt = new PathTransition();
        pt.setDuration(Duration.millis(hitTime));
        pt.setNode(body);
        pt.setInterpolator(Interpolator.LINEAR);
        pt.setPath(projectilePath);
        pt.setOrientation(PathTransition.OrientationType.ORTHOGONAL_TO_TANGENT);
        pt.play();
        pt.setOnFinished(e -> {
        	// Damage lands on arrival. If the monster died meanwhile, GenericMonster.damage only
        	// lowers health, since dead is already set.
        	m.damage(damage);
        	
    		projectiles.remove(this);
    		Defence.projectileGroup.getChildren().remove(body);
        });
    }
}
