-- Sample schema for rdap; loaded by scripts/setup-databases.sh. Safe to load again.
CREATE TABLE IF NOT EXISTS customer (
	id SERIAL PRIMARY KEY,
	name VARCHAR(40) NOT NULL,
	credit NUMERIC(5,2) DEFAULT 0
);
COMMENT ON TABLE customer IS 'customers';
COMMENT ON COLUMN customer.id IS 'customer id';
COMMENT ON COLUMN customer.name IS 'customer name';

CREATE TABLE IF NOT EXISTS purchase_order (
	id SERIAL PRIMARY KEY,
	customer_id INTEGER NOT NULL,
	ordered_at TIMESTAMP,
	CONSTRAINT fk_order_customer FOREIGN KEY (customer_id) REFERENCES customer (id)
);
COMMENT ON TABLE purchase_order IS 'orders of customers';
COMMENT ON COLUMN purchase_order.customer_id IS 'who ordered';

CREATE OR REPLACE VIEW customer_orders AS
	SELECT c.name, o.id AS order_id FROM customer c JOIN purchase_order o ON o.customer_id = c.id;
