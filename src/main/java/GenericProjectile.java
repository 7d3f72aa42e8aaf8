import java.util.ArrayList;
import java.util.List;

import javafx.animation.PathTransition;
import javafx.scene.Group;

/**
 * Base for shots; each instance registers itself in projectiles while in flight and removes itself
 * on arrival.
 */
public abstract class GenericProjectile
{
	
	static public List<GenericProjectile> projectiles = new ArrayList<GenericProjectile>();
	
	protected Group body = new Group();
	
	/** Projectile shoot time path. */
	protected PathTransition pt;
	
	/** Towers damage. */
	protected int damage;

	/** Time it takes projectile to arrive to its target. */
	protected int hitTime;
	
	/** Towers reload time. */
	protected int reloadTime;
	
	/** Tower from which this projectile came from. */
	protected GenericTower fromTower;
}
