/*
 * Fires a fast lime-green shot along the tower's projectile path in 70 ms, then deals 40 damage to
 * the single targeted monster. The shot is then removed from the projectile list and the scene.
 * Ammo is cleared on creation and restored by a 1000 ms pause after impact, so shots are at least
 * 1070 ms apart.
 */
import javafx.animation.Interpolator;
import javafx.animation.PathTransition;
import javafx.animation.PauseTransition;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.util.Duration;

public class SniperProjectile extends GenericProjectile {
	
	/**
	 * Triangle shaped projectile
	 */
	private Polygon bullet;

	/**
	 * Class constructor
	 */
	public SniperProjectile(GenericTower t, GenericMonster m) {
		this.damage 	= 40;
		this.hitTime 	= 70;
		// The reload counts from impact, not from firing.
		this.reloadTime	= 1000;
		this.fromTower 	= t;

		// when instantiated the tower goes on a respawn timer.
		t.setHasAmmo(false);

		projectiles.add(this);
		Defence.projectileGroup.getChildren().add(this.body);
		bullet = new Polygon();
		bullet.getPoints().addAll(new Double[] {0.0, 0.0, 0.0, 10.0, 10.0, 5.0});
		bullet.setFill(Color.LIMEGREEN);
		body.getChildren().add(this.bullet);

		pt = new PathTransition();
		pt.setDuration(Duration.millis(hitTime));
		pt.setNode(body);
		pt.setInterpolator(Interpolator.LINEAR);
		pt.setPath(fromTower.getProjectilePath());
		pt.setOrientation(PathTransition.OrientationType.ORTHOGONAL_TO_TANGENT);
		pt.play();

		pt.setOnFinished(e -> {
			m.damage(damage);
			projectiles.remove(this);
			Defence.projectileGroup.getChildren().remove(body);

			// After seeing projectile hit the monster we start the cool down timer.
			PauseTransition pause = new PauseTransition();
			pause.setDuration(Duration.millis(reloadTime));

			pause.setOnFinished(ep -> {
				t.setHasAmmo(true);
			});
			pause.play();
		});
	}
}
