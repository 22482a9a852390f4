-- Sample schema for rdam; loaded by scripts/setup-databases.sh. Safe to load again.
CREATE TABLE IF NOT EXISTS customer (
	id INT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT 'customer id',
	name VARCHAR(40) NOT NULL COMMENT 'customer name',
	credit DECIMAL(5,2) DEFAULT 0 COMMENT 'credit limit'
) COMMENT 'customers';

CREATE TABLE IF NOT EXISTS purchase_order (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY COMMENT 'order id',
	customerId INT UNSIGNED NOT NULL COMMENT 'who ordered',
	ordered_at DATETIME COMMENT 'when',
	CONSTRAINT fk_order_customer FOREIGN KEY (customerId) REFERENCES customer (id)
) COMMENT 'orders of customers';

CREATE OR REPLACE VIEW customer_orders AS
	SELECT c.name, o.id AS order_id FROM customer c JOIN purchase_order o ON o.customerId = c.id;

DELIMITER //
CREATE OR REPLACE PROCEDURE add_customer(IN p_name VARCHAR(40), OUT p_id INT)
	COMMENT 'adds a customer'
BEGIN
	INSERT INTO customer (name) VALUES (p_name);
	SET p_id = LAST_INSERT_ID();
END//

CREATE OR REPLACE FUNCTION order_count(p_customer INT) RETURNS INT
	READS SQL DATA
BEGIN
	RETURN (SELECT COUNT(*) FROM purchase_order WHERE customerId = p_customer);
END//

CREATE OR REPLACE TRIGGER trg_order_time BEFORE INSERT ON purchase_order FOR EACH ROW
BEGIN
	SET NEW.ordered_at = NOW();
END//
DELIMITER ;
