/*
 * Package-private generic holder; toString prints both values, with "null" for unset fields, e.g.
 * Pair{left=a, right=null}.
 */
package app.brt.engine;

/**
 * Mutable pair with public fields; both may be null, including after the no-argument constructor.
 */
class Pair<L, R> {
	public L left;
	public R right;

	public Pair() {
	}

	public Pair(L l, R r) {
		this.left = l;
		this.right = r;
	}

	@Override
	public String toString() {
		return "Pair{" + "left=" + left + ", right=" + right + '}';
	}
}
